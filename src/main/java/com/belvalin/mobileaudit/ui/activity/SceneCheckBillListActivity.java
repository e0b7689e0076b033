/*
 * Shows the scene check entries stored for one audit task as a swipeable list, and lets the user
 * delete a row, reset the whole list, add entries in a second screen, or print. initData reads the
 * task from the intent, wires up the list and calls loadSceneChecks, which fills the shared
 * sceneCheckList field from SceneCheckDao by taskId. Every later action reads or rewrites that
 * same field, then persists through the DAO inside an Observable bound to the activity's lifetime.
 * Printing runs in a fixed order: the list is cut into bitmap pages of 15 rows, saved as JPEG
 * files and uploaded, and only a successful upload starts the system print job.
 */
package com.belvalin.mobileaudit.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvalin.mobileaudit.R;
import com.belvalin.mobileaudit.data.SceneCheckDao;
import com.belvalin.mobileaudit.adapter.SceneCheckBillAdapter;
import com.belvalin.mobileaudit.adapter.SceneCheckPrintMultiAdapter;
import com.belvalin.mobileaudit.adapter.PdfPrintAdapter;
import com.belvalin.mobileaudit.util.DialogUtils;
import com.belvalin.mobileaudit.util.ToastUtil;
import com.belvalin.mobileaudit.util.DensityUtils;
import com.belvalin.mobileaudit.util.ViewBitmapUtils;
import com.belvalin.mobileaudit.util.FileUtils;
import com.belvalin.mobileaudit.model.AuditTaskEntity;
import com.belvalin.mobileaudit.model.BaseResponse;
import com.belvalin.mobileaudit.model.DocumentBillData;
import com.belvalin.mobileaudit.model.SceneCheckEntity;
import com.belvalin.mobileaudit.model.SceneCheckMultiItemEntity;
import com.belvalin.mobileaudit.net.observer.BaseResponseObserver;
import com.belvalin.mobileaudit.net.RetrofitClient;
import com.belvalin.mobileaudit.net.RxLifecycleTransformers;
import com.belvalin.mobileaudit.net.exception.ResponeThrowable;
import com.belvalin.mobileaudit.widget.decoration.DividerWithFirstItemDecoration;
import com.belvalin.mobileaudit.widget.dialog.DialogCallback;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 现场盘点单
 */
public class SceneCheckBillListActivity extends BaseActivity implements SwipeItemClickListener, SwipeMenuCreator, SwipeMenuItemClickListener {

    /**
     * Filled by SceneCheckBillListActivity_ViewBinding, so the layout must contain views with
     * these ids.
     */
    @BindView(R.id.recycle)
    SwipeMenuRecyclerView mRecyclerView;
    @BindView(R.id.tv_agency_name)
    TextView tv_agency_name;

    /**
     * Copied from the intent's taskEntity; all four stay null when no task was passed in, and they
     * feed the DAO query, the printed header and the upload form.
     */
    private String agencyName;
    private String taskId;
    private String auditCaseId;
    private String taskType;

    private SceneCheckDao dao;
    /**
     * Shared list behind the screen: loadSceneChecks replaces this reference with the DAO's list,
     * and delete, reset and the add result all edit this field before refreshing the adapter, so
     * the adapter must be showing this same instance.
     */
    private List<SceneCheckEntity> sceneCheckList = new ArrayList<>();
    private SceneCheckBillAdapter adapter;
    private AuditTaskEntity taskEntity;

    @Override
    public int getLayoutId() {
        return R.layout.activity_scenecheck_bill_list;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The DAO must exist before loadSceneChecks runs, since loading queries it by taskId.
        dao = new SceneCheckDao(context);
        // The same entity is forwarded unchanged to AddSceneCheckBillActivity when adding entries.
        taskEntity = (AuditTaskEntity) getIntent().getSerializableExtra("taskEntity");
        if(taskEntity!=null){
            agencyName = taskEntity.getAuditObject();
            taskId = taskEntity.getTaskId();
            auditCaseId = taskEntity.getAuditCaseId();
            taskType = taskEntity.getTaskType();
        }
        tv_agency_name.setText(agencyName);

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setSwipeItemClickListener(this);

        mRecyclerView.setSwipeMenuCreator(this);
        mRecyclerView.setSwipeMenuItemClickListener(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        // The adapter starts with the still-empty list; rows appear only after loadSceneChecks
        // hands over the DAO result.
        adapter = new SceneCheckBillAdapter(R.layout.item_scene_check, sceneCheckList);
        mRecyclerView.setAdapter(adapter);

        loadSceneChecks();
    }

    /**
     * Tapping a row does nothing; only the swipe menu acts on a row.
     */
    @Override
    public void onItemClick(View itemView, int position) {
    }

    @Override
    public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
        // Each row gets a single red delete item on the right side, with its width taken from a
        // dimension resource.
        int width = getResources().getDimensionPixelSize(R.dimen.qb_px_154);
        SwipeMenuItem deleteItem = new SwipeMenuItem(this)
                .setBackground(R.drawable.selector_red)
                .setText("删除")
                .setTextColor(Color.WHITE)
                .setWidth(width)
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        rightMenu.addMenuItem(deleteItem);
    }

    @Override
    public void onItemClick(SwipeMenuBridge menuBridge) {
        // The adapter position indexes sceneCheckList directly, so the list and the adapter must
        // be in step for the right entity to be deleted.
        final int adapterPosition = menuBridge.getAdapterPosition();
        menuBridge.closeMenu();

        int direction = menuBridge.getDirection();

        //右侧菜单
        if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION) {
            final SceneCheckEntity entity = sceneCheckList.get(adapterPosition);
            deleteEntity(entity);
        }
    }

    @OnClick({R.id.btn_reset_bill,R.id.btn_print,R.id.tv_add_bill})
    public void btnClick(View v){
        switch (v.getId()){
            case R.id.btn_reset_bill:
                // Passes the field itself, which clearData empties only after the DAO update
                // succeeds.
                confirmReset(sceneCheckList);
                break;
            case R.id.btn_print:
                List<Bitmap> bitmapList = buildPrintBitmaps(sceneCheckList);
                uploadBitmaps(bitmapList);
                break;
            case R.id.tv_add_bill:
                // The add screen receives the whole current list; request code 3002 must match the
                // check in onActivityResult.
                DocumentBillData billData = new DocumentBillData();
                billData.setSceneCheckList(sceneCheckList);
                Intent intent = new Intent(context,AddSceneCheckBillActivity.class);
                intent.putExtra("taskEntity",taskEntity);
                intent.putExtra("billData",billData);
                startActivityForResult(intent,3002);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the add screen's RESULT_OK is handled, and the list in its "data" extra replaces
        // the whole current list.
        if(requestCode==3002&&resultCode==RESULT_OK){
            DocumentBillData billData = (DocumentBillData) data.getSerializableExtra("data");
            if(billData!=null){
                //1.删除的时候获取列表集合
                List<SceneCheckEntity> tempList = new ArrayList<>();
                // The copy is needed because the clear below would otherwise also empty the rows
                // that updateAll must still write.
                tempList.addAll(sceneCheckList);
                //2.新添加的时候更新列表集合
                sceneCheckList.clear();
                sceneCheckList.addAll(billData.getSceneCheckList());
                adapter.setNewData(sceneCheckList);
                //3.删除老的数据，保存新的数据
                saveSceneCheckList(tempList, sceneCheckList);
            }
        }

    }

    /**
     * Writes the entity with dao.update; a returned count above zero removes it from memory and
     * redraws the whole list, while zero or an error shows a failure toast and leaves the row in
     * place.
     */
    private void deleteEntity(final SceneCheckEntity entity){
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                int ret = dao.update(entity);
                e.onNext(ret);
            }
        }).compose(RxLifecycleTransformers.<Integer>bindUntilDestroy(context)).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                if(integer>0){
                    sceneCheckList.remove(entity);
                    adapter.notifyDataSetChanged();
                }else {
                    ToastUtil.show(context,"数据删除失败");
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
                ToastUtil.show(context,"数据删除失败");
            }
        });
    }


    /**
     * 根据列表集合 构造 答案清单分页图片数据
     * @param sceneCheckList
     * @return
     */
    private List<Bitmap> buildPrintBitmaps(List<SceneCheckEntity> sceneCheckList) {
        List<Bitmap> resultList = new ArrayList<>();

        // An empty list still yields one page, so printing an empty bill gives a single blank
        // form.
        int pageCount = getPageCount(sceneCheckList);

        //根据分页数目创建答案清单视图，并转化为图片
        for (int i = 0; i < pageCount; i++) {
            List<SceneCheckEntity> itemList = new ArrayList<>();
            // Page i takes positions i*15 to i*15+14; with 32 entries the third page runs j from
            // 30 to 44 and keeps only 30 and 31, and setIndex(j) stores the overall position so
            // numbering continues across pages.
            for (int j = i*15; j < i*15+15; j++) {
                if (sceneCheckList.size() > j) {
                    SceneCheckEntity entity = sceneCheckList.get(j);
                    entity.setIndex(j);
                    itemList.add(entity);
                }
            }
            //创建答案清单视图，并转化为图片
            View printView = createPrintView(itemList);
            // Every page is captured at the same 360 by 509 dp size, converted to pixels for this
            // screen.
            Bitmap bitmap = ViewBitmapUtils.captureView(printView, DensityUtils.dp2px(context, 360.0F), DensityUtils.dp2px(context, 509.0F));
            resultList.add(bitmap);
        }
        return resultList;
    }

    /**
     * 直接上传列表软件渲染图片 进行打印
     * @param bitmapList
     */
    private void uploadBitmaps(final List<Bitmap> bitmapList){
        // Saves each bitmap as a JPEG under the app folder "mobileaudit/printfile", with a 1-based
        // number in its name, and emits the full file list once; the same in-memory bitmaps, not
        // the files, are passed on for printing.
        Observable.create(new ObservableOnSubscribe<List<File>>() {
            @Override
            public void subscribe(ObservableEmitter<List<File>> e) throws Exception {
                List<File> list = new ArrayList<>();
                for (int i = 0; i < bitmapList.size(); i++) {
                    String parent = FileUtils.getAppDir(context, "mobileaudit/printfile");
                    String filename = FileUtils.buildFileName(context, "xcpd", ".jpg", (i + 1));
                    File file = new File(parent, filename);
                    FileUtils.saveJpeg(bitmapList.get(i), file);
                    list.add(file);
                }
                e.onNext(list);
            }
        }).compose(RxLifecycleTransformers.<List<File>>bindUntilDestroy(context)).subscribe(new Consumer<List<File>>() {
            @Override
            public void accept(List<File> files) throws Exception {
                uploadFiles(files,bitmapList);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
                // A failure while saving shows a toast, and nothing is uploaded or printed.
                ToastUtil.show(context,"处理失败");
            }
        });
    }

    private void uploadFiles(List<File> mList,final List<Bitmap> bitmapList) {
        List<MultipartBody.Part> pictureParts = new ArrayList<>();
        // A null or empty list adds no file parts, but the request is still sent with its form
        // fields.
        if (mList != null && mList.size() > 0) {
            for (int i = 0; i < mList.size(); i++) {
                File file = mList.get(i);
                RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                // Every part uses the form field name "files" and keeps the file's own name.
                MultipartBody.Part part = MultipartBody.Part.createFormData("files", file.getName(), requestBody);
                pictureParts.add(part);
            }
        }

        //调用upload接口
        RequestBody caseIdBody = RequestBody.create(MultipartBody.FORM, auditCaseId);
        RequestBody taskIdBody = RequestBody.create(MultipartBody.FORM, taskId);
        // Sends "13" when taskType equals "1" and "23" otherwise, including when taskType is null;
        // the bill status is always "4".
        RequestBody typeBody = "1".equals(taskType)?RequestBody.create(MultipartBody.FORM, "13"):RequestBody.create(MultipartBody.FORM, "23");
        RequestBody billStatusBody = RequestBody.create(MultipartBody.FORM, "4");

        // Printing starts only in onSuccess, after the success toast; onFailure shows the error
        // message and nothing is printed.
        RetrofitClient.createApi().uploadEvidenceFiles(pictureParts,caseIdBody,taskIdBody,typeBody,billStatusBody)
                .compose(RxLifecycleTransformers.<BaseResponse>bindUntilDestroy(context))
                .subscribe(new BaseResponseObserver(this,"上传中...") {
                    @Override
                    public void onFailure(ResponeThrowable e) {
                        ToastUtil.show(context,e.getErrorMsg());
                    }

                    @Override
                    public void onSuccess(BaseResponse response) {
                        ToastUtil.show(context,"上传成功");
                        printBitmaps(bitmapList);
                    }
                });
    }



    /**
     * 保存数据库
     *
     * @param oldList
     * @param newList
     */
    private void saveSceneCheckList(final List<SceneCheckEntity> oldList, final List<SceneCheckEntity> newList) {
        // Updates oldList first, then inserts newList, and emits once; errors are only logged,
        // because the caller has already refreshed the adapter.
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                dao.updateAll(oldList);
                dao.insertAll(newList);
                e.onNext(1);
            }
        }).compose(RxLifecycleTransformers.<Integer>bindUntilDestroy(context)).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
            }
        });
    }

    /**
     * 构建答案清单视图
     * @param list
     * @return
     */
    private View createPrintView(List<SceneCheckEntity> list) {
        // Inflated without a parent view, so it gets its size only when captureView renders it at
        // the page size.
        View printLayout = LayoutInflater.from(this).inflate(R.layout.layout_scene_checklist_print_content, null);
        RecyclerView recycleView = printLayout.findViewById(R.id.recycle);
        recycleView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycleView.setLayoutManager(linearLayoutManager);

        DividerWithFirstItemDecoration itemdecoration = new DividerWithFirstItemDecoration(context, LinearLayoutManager.VERTICAL,1, getResources().getColor(R.color.scene_checklist_color), true);
        recycleView.addItemDecoration(itemdecoration);
        //准备数据
        SceneCheckMultiItemEntity headEntity = new SceneCheckMultiItemEntity(SceneCheckMultiItemEntity.TYPE_HEAD);
        headEntity.setUnitName(agencyName);

        List<SceneCheckMultiItemEntity> checkEntityList = new ArrayList<>();
        checkEntityList.add(headEntity);

        SceneCheckMultiItemEntity titleEntity = new SceneCheckMultiItemEntity(SceneCheckMultiItemEntity.TYPE_TITLE);
        checkEntityList.add(titleEntity);

        for (int i = 0; i < 15; i++) {
            SceneCheckMultiItemEntity rowEntity = new SceneCheckMultiItemEntity(SceneCheckMultiItemEntity.TYPE_CONTENT);
            checkEntityList.add(rowEntity);
        }


        //覆盖数据
        for (int i = 0; i < list.size(); i++) {
            SceneCheckMultiItemEntity rowEntity = new SceneCheckMultiItemEntity(SceneCheckMultiItemEntity.TYPE_CONTENT);
            rowEntity.setSceneCheckEntity(list.get(i));
            checkEntityList.set(i + 2, rowEntity);
        }

        SceneCheckPrintMultiAdapter multiAdapter = new SceneCheckPrintMultiAdapter(context, checkEntityList);
        recycleView.setAdapter(multiAdapter);
        return printLayout;
    }


    /**
     * 根据集合构建分页个数
     *
     * @param list
     * @return
     */
    private int getPageCount(List<SceneCheckEntity> list) {
        // Examples: 0 entries give 1 page, 15 give 1, 16 give 2, and 31 give 3.
        int pageCount = list.size() / 15;
        int pageLeft = list.size() % 15;
        if (pageCount == 0) {
            pageCount = 1;
        } else if (pageCount > 0 && pageLeft > 0) {
            pageCount = pageCount+1;
        }
        return pageCount;
    }


    /**
     * 装载
     */
    private void loadSceneChecks() {
        Observable.create(new ObservableOnSubscribe<List<SceneCheckEntity>>() {

            @Override
            public void subscribe(ObservableEmitter<List<SceneCheckEntity>> e) throws Exception {
                // clear empties the instance the adapter was built with, then the field is pointed
                // at the DAO's list, which is emitted and handed to setNewData.
                sceneCheckList.clear();
                sceneCheckList = dao.queryByTaskId(taskId);
                e.onNext(sceneCheckList);
            }

        }).compose(RxLifecycleTransformers.<List<SceneCheckEntity>>bindUntilDestroy(context)).subscribe(new Consumer<List<SceneCheckEntity>>() {
            @Override
            public void accept(List<SceneCheckEntity> sceneCheckEntities) throws Exception {
                adapter.setNewData(sceneCheckEntities);
            }

        }, new Consumer<Throwable>() {

            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
            }
        });
    }

    /**
     * 打印图片
     */
    private void printBitmaps(List<Bitmap> bitmapList) {
        // The job name is also used for the PDF file name given to PdfPrintAdapter, and the print
        // attributes request color.
        PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
        String printName = "现场盘点单";
        PrintAttributes.Builder builder = new PrintAttributes.Builder();
        builder.setColorMode(PrintAttributes.COLOR_MODE_COLOR);
        printManager.print(printName, new PdfPrintAdapter(this, bitmapList, printName + ".pdf"), builder.build());
    }

    //确认重置
    private void confirmReset(final List<SceneCheckEntity> dataList) {
        String title = "确认重置表单吗？重置表单将清除缓存的清单信息";
        // Only the confirm callback does anything; cancelling leaves both the database and the
        // list untouched.
        DialogUtils.showTipDialog(this, title, "确认", "", getResources().getColor(R.color.task_delete_default), 0, new DialogCallback() {

            @Override
            public void onConfirm() {
                clearData(dataList);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    //清除数据
    private void clearData(final List<SceneCheckEntity> dataList) {
        // Runs dao.updateAll over every listed entity before anything is cleared in memory; the
        // screen is emptied only on success, and an error shows a toast and keeps the rows.
        Observable.create(new ObservableOnSubscribe<Integer>() {

            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                dao.updateAll(dataList);
                e.onNext(1);
            }

        }).compose(RxLifecycleTransformers.<Integer>bindUntilDestroy(context)).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                sceneCheckList.clear();
                adapter.setNewData(sceneCheckList);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
                ToastUtil.show(context,"数据清除失败");
            }
        });
    }
}
