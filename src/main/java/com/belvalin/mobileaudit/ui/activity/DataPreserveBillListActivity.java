/*
 * Shows the bill rows stored for one audit task and lets the user delete a row by swiping, add
 * rows in a second screen, reset the list and print it. initData reads the task from the intent,
 * wires the swipe list and calls loadBills, which fills the shared bills list from DataBillDao by
 * taskId. Printing runs as a fixed chain: buildPrintPages renders the rows into page bitmaps of 15
 * rows each, uploadBitmaps writes them as JPEG files, uploadFiles posts them in one multipart
 * request, and printPages hands the same bitmaps to the system print service only after the server
 * reports success. Every database step runs inside an Observable bound to the activity's lifetime
 * through RxLifecycleTransformers.
 */
package com.belvalin.mobileaudit.ui.activity;

import android.app.Activity;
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
import com.belvalin.mobileaudit.adapter.DataBillAdapter;
import com.belvalin.mobileaudit.adapter.DataBillPrintMultiAdapter;
import com.belvalin.mobileaudit.adapter.PdfPrintAdapter;
import com.belvalin.mobileaudit.data.DataBillDao;
import com.belvalin.mobileaudit.model.AuditTaskEntity;
import com.belvalin.mobileaudit.model.BaseResponse;
import com.belvalin.mobileaudit.model.DataBillEntity;
import com.belvalin.mobileaudit.model.DataBillMultiItemEntity;
import com.belvalin.mobileaudit.model.DocumentBillData;
import com.belvalin.mobileaudit.net.RetrofitClient;
import com.belvalin.mobileaudit.net.RxLifecycleTransformers;
import com.belvalin.mobileaudit.net.exception.ResponeThrowable;
import com.belvalin.mobileaudit.net.observer.BaseResponseObserver;
import com.belvalin.mobileaudit.util.DensityUtils;
import com.belvalin.mobileaudit.util.DialogUtils;
import com.belvalin.mobileaudit.util.FileUtils;
import com.belvalin.mobileaudit.util.ToastUtil;
import com.belvalin.mobileaudit.util.ViewBitmapUtils;
import com.belvalin.mobileaudit.widget.decoration.DividerWithFirstItemDecoration;
import com.belvalin.mobileaudit.widget.dialog.DialogCallback;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import io.reactivex.Observable;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class DataPreserveBillListActivity extends BaseActivity implements SwipeItemClickListener, SwipeMenuCreator, SwipeMenuItemClickListener {

    @BindView(R.id.recycle)
    SwipeMenuRecyclerView mRecyclerView;

    @BindView(R.id.tv_agency_name)
    TextView tv_agency_name;

    /**
     * Read from the "taskEntity" extra; when it is absent this stays null, and so do the four
     * strings below, which the display, query and upload steps then use as they are.
     */
    private AuditTaskEntity taskEntity;
    private DataBillAdapter billAdapter;
    private String taskId, auditCaseId;
    private String agencyName;
    /**
     * Only compared with "1" in uploadFiles, to pick the task-type form value.
     */
    private String taskType;

    private DataBillDao billDao;

    /**
     * Rows shown and printed. loadBills replaces this field; everywhere else the list is changed
     * in place. Positions from the swipe menu index straight into it.
     */
    private List<DataBillEntity> bills = new ArrayList<>();


    @Override
    public int getLayoutId() {
        return R.layout.activity_datapreserve_bill_list;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Created before loadBills runs, since every database step uses it.
        billDao = new DataBillDao(context);

        taskEntity = (AuditTaskEntity) getIntent().getSerializableExtra("taskEntity");
        if (taskEntity != null) {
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
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        billAdapter = new DataBillAdapter(this, R.layout.item_data_bill, bills);
        mRecyclerView.setAdapter(billAdapter);

        // Runs after the adapter is attached, so the query result can be pushed into it with
        // setNewData.
        loadBills();
    }

    @Override
    public void onItemClick(View view, int adapterPosition) {
    }

    @Override
    public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
        // Each row gets one right-side delete action, as wide as the qb_px_154 dimension and as
        // tall as the row; onItemClick(SwipeMenuBridge) handles it.
        int width = getResources().getDimensionPixelSize(R.dimen.qb_px_154);
        SwipeMenuItem deleteItem = new SwipeMenuItem(this)
                .setBackground(R.drawable.selector_red)
                .setText("删除")
                .setTextColor(Color.WHITE)
                .setWidth(width)
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        rightMenu.addMenuItem(deleteItem);
    }

    /**
     * A row is deleted only from the right menu. position is used directly as an index into
     * bills, so adapter order must match the list.
     */
    @Override
    public void onItemClick(SwipeMenuBridge menuBridge) {
        int position = menuBridge.getAdapterPosition();
        menuBridge.closeMenu();
        int direction = menuBridge.getDirection();

        if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION) {
            DataBillEntity model = bills.get(position);
            deleteBill(model);
        }

    }

    /**
     * 删除一条数据
     */
    private void deleteBill(DataBillEntity model) {
        // Passes the row to billDao.update and treats the returned int as a count. Above zero, the
        // same object is removed from bills and the whole list is redrawn. Zero, a negative value
        // or an error only shows a failure toast and leaves the list unchanged.
        Observable.create(emitter -> {
            emitter.onNext(billDao.update(model));
        }).compose(RxLifecycleTransformers.bindUntilDestroy(context)).subscribe(deleted -> {
            if ((int) deleted > 0) {
                bills.remove(model);
                billAdapter.notifyDataSetChanged();
            } else {
                ToastUtil.show(context, "数据删除失败");
            }
        }, throwable -> {
            throwable.printStackTrace();
            ToastUtil.show(context, "数据删除失败");
        });
    }

    /**
     * 将位图保存为文件后上传
     */
    private void uploadBitmaps(List<Bitmap> printPages) {
        // Writes each page bitmap to a JPEG under the app folder "mobileaudit/printfile". The name
        // is built from "zlbc", ".jpg" and the 1-based page number (page index 0 gives 1). Files
        // are emitted in page order, and the bitmaps travel on with them so the same pages can be
        // printed after the upload.
        Observable.create(new ObservableOnSubscribe<List<File>>() {
            @Override
            public void subscribe(ObservableEmitter<List<File>> emitter) throws Exception {
                List<File> fileList = new ArrayList<>();
                for (int i = 0; i < printPages.size(); i++) {
                    String folderPath = FileUtils.getAppDir(context, "mobileaudit/printfile");
                    String fileName = FileUtils.buildFileName(context, "zlbc", ".jpg", i + 1);
                    File file = new File(folderPath, fileName);
                    FileUtils.saveJpeg(printPages.get(i), file);
                    fileList.add(file);
                }
                emitter.onNext(fileList);
            }
        }).compose(RxLifecycleTransformers.bindUntilDestroy(context)).subscribe(files -> uploadFiles(files, printPages), throwable -> {
            // A failure while saving ends the chain here, so nothing is uploaded or printed.
            throwable.printStackTrace();
            ToastUtil.show(context, "处理失败");
        });
    }

    /**
     * 上传文件到服务器
     */
    private void uploadFiles(List<File> files, List<Bitmap> printPages) {
        // Each file becomes one part under the field name "files" and keeps its own file name. An
        // empty or null list still sends the request, with no file parts.
        List<MultipartBody.Part> parts = new ArrayList<>();
        if (files != null && files.size() > 0) {
            for (int i = 0; i < files.size(); i++) {
                File file = files.get(i);
                RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                MultipartBody.Part part = MultipartBody.Part.createFormData("files", file.getName(), requestBody);
                parts.add(part);
            }
        }
        RequestBody auditCaseIdBody = RequestBody.create(MultipartBody.FORM, auditCaseId);
        RequestBody taskIdBody = RequestBody.create(MultipartBody.FORM, taskId);
        RequestBody taskTypeBody;
        // Task type "1" sends "12"; any other value, null included, sends "22". The file type sent
        // is always "4".
        if ("1".equals(taskType)) {
            taskTypeBody = RequestBody.create(MultipartBody.FORM, "12");
        } else {
            taskTypeBody = RequestBody.create(MultipartBody.FORM, "22");
        }

        RequestBody fileTypeBody = RequestBody.create(MultipartBody.FORM, "4");

        // BaseResponseObserver gets the "上传中..." text. onFailure shows the server's error message
        // and stops; onSuccess shows a toast and then opens the print dialog, so printing depends
        // on a successful upload.
        RetrofitClient.createApi().uploadEvidenceFiles(parts, auditCaseIdBody, taskIdBody, taskTypeBody, fileTypeBody)
                .compose(RxLifecycleTransformers.bindUntilDestroy(context))
                .subscribe(new BaseResponseObserver(this, "上传中...") {
                    @Override
                    public void onFailure(ResponeThrowable respon) {
                        ToastUtil.show(DataPreserveBillListActivity.this.context, respon.getErrorMsg());
                    }

                    @Override
                    public void onSuccess(BaseResponse response) {
                        ToastUtil.show(DataPreserveBillListActivity.this.context, "上传成功");
                        printPages(printPages);
                    }
                });
    }

    /**
     * 构建打印页面，每页15条
     */
    private List<Bitmap> buildPrintPages(List<DataBillEntity> moreBills) {
        List<Bitmap> printPages = new ArrayList<>();
        int count = countPages(moreBills);

        for (int i = 0; i < count; i++) {
            List<DataBillEntity> pageEntities = new ArrayList<>();
            // Page i takes indices i*15 to i*15+14 of moreBills and skips those past the end. With
            // 20 rows, page 0 gets 0–14 and page 1 gets 15–19. Each entity's serial number is set
            // to its 0-based index in the whole list, so numbering runs on across pages, and the
            // entities themselves are modified.
            for (int j = i * 15; j < i * 15 + 15; j++) {
                if (moreBills.size() > j) {
                    DataBillEntity entity = moreBills.get(j);
                    entity.setSerialNum(j);
                    pageEntities.add(entity);
                }
            }

            View content = createPageView(pageEntities);
            // The page view is captured to a bitmap of 360 by 509 dp, converted to pixels for this
            // device.
            Bitmap bitmap = ViewBitmapUtils.captureView(content, DensityUtils.dp2px(context, 360.0F), DensityUtils.dp2px(context, 509.0F));
            printPages.add(bitmap);
        }


        return printPages;
    }

    /**
     * 保存单据
     */
    private void saveBills(List<DataBillEntity> deletedBills, List<DataBillEntity> bills) {
        // Calls updateAll on the previous rows and then insertAll on the new ones, in that order.
        // The result and any error are only logged, so the caller gets no feedback.
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                billDao.updateAll(deletedBills);
                billDao.insertAll(bills);

                emitter.onNext(1);
            }
        }).compose(RxLifecycleTransformers.bindUntilDestroy(context)).subscribe(integer -> {

        }, throwable -> {
            throwable.printStackTrace();
        });
    }

    /**
     * 构建页面视图布局
     */
    private View createPageView(List<DataBillEntity> bills) {
        View pageView = LayoutInflater.from(this).inflate(R.layout.layout_data_bill_print_content, null);

        RecyclerView rv = pageView.findViewById(R.id.recycle);
        rv.setHasFixedSize(true);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.addItemDecoration(new DividerWithFirstItemDecoration(context, LinearLayoutManager.VERTICAL, 1, getResources().getColor(R.color.scene_checklist_color), true));

        // Row 0 is the head carrying the agency name, and row 1 holds the column titles.
        DataBillMultiItemEntity titleEntity = new DataBillMultiItemEntity(DataBillMultiItemEntity.TYPE_HEAD);
        titleEntity.setUnitName(agencyName);
        List<DataBillMultiItemEntity> billMultiItemEntities = new ArrayList<>();
        billMultiItemEntities.add(titleEntity);

        DataBillMultiItemEntity headerEntity = new DataBillMultiItemEntity(DataBillMultiItemEntity.TYPE_TITLE);
        billMultiItemEntities.add(headerEntity);

        // 先填满15个空行，再用实际数据覆盖
        for (int i = 0; i < 15; i++) {
            DataBillMultiItemEntity billMultiItemEntity = new DataBillMultiItemEntity(DataBillMultiItemEntity.TYPE_CONTENT);
            billMultiItemEntities.add(billMultiItemEntity);
        }

        // Real rows replace placeholders starting at list index 2, so a page always has 17 rows.
        // With 4 bills, indices 2–5 hold data and 6–16 stay empty. Callers must pass at most 15
        // bills, as buildPrintPages does, or set goes past the end of the list.
        for (int i = 0; i < bills.size(); i++) {
            DataBillMultiItemEntity multiItemEntity = new DataBillMultiItemEntity(DataBillMultiItemEntity.TYPE_CONTENT);
            multiItemEntity.setDataBillEntity(bills.get(i));
            billMultiItemEntities.set(i + 2, multiItemEntity);
        }
        DataBillPrintMultiAdapter multiAdapter = new DataBillPrintMultiAdapter(context, billMultiItemEntities);

        rv.setAdapter(multiAdapter);

        return pageView;
    }

    /**
     * 页码计算
     */
    private int countPages(List<DataBillEntity> bills) {
        // Counts full pages plus one for any remainder, with at least one page. 0 rows give 1, 15
        // give 1, and 31 give 2 full pages plus a remainder of 1, so 3. An empty list therefore
        // still prints one blank page.
        int page = bills.size() / 15;
        int last = bills.size() % 15;
        if (page == 0) {//只有1页
            page = 1;
        } else if (page > 0 && last > 0) {
            page += 1;
        }
        return page;
    }


    /**
     * 加载表单
     */
    private void loadBills() {
        // Clears the current list, then replaces the field with the list returned by
        // queryByTaskId. From then on the field and the adapter both refer to that new list.
        Observable.create(new ObservableOnSubscribe<List<DataBillEntity>>() {
            @Override
            public void subscribe(ObservableEmitter<List<DataBillEntity>> emitter) throws Exception {
                bills.clear();
                bills = billDao.queryByTaskId(taskId);
                emitter.onNext(bills);
            }
        }).compose(RxLifecycleTransformers.bindUntilDestroy(context)).subscribe(dataBillEntities -> {
            billAdapter.setNewData(dataBillEntities);
        }, throwable -> {
            throwable.printStackTrace();
        });
    }

    /**
     * 打印功能
     */
    private void printPages(List<Bitmap> printPages) {
        // Only the color mode is set; the system print dialog handles the rest. PdfPrintAdapter
        // gets the bitmaps and the output file name.
        PrintManager printManager = (PrintManager) this.getSystemService(Context.PRINT_SERVICE);
        final PrintAttributes.Builder builder = new PrintAttributes.Builder();
        builder.setColorMode(PrintAttributes.COLOR_MODE_COLOR);
        printManager.print("资料登记保存清单", new PdfPrintAdapter(DataPreserveBillListActivity.this, printPages, "资料登记保存清单.pdf"), builder.build());
    }

    /**
     * 确认重置
     */
    private void confirmReset(List<DataBillEntity> bills) {
        // Only onConfirm leads to resetBills; cancel does nothing.
        DialogUtils.showTipDialog(this, "确认重置表单吗？重置表单将清除缓存的清单信息", "确认", "", getResources().getColor(R.color.task_delete_default), 0, new DialogCallback() {
            @Override
            public void onConfirm() {
                resetBills(bills);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * 重置表单数据
     */
    private void resetBills(List<DataBillEntity> bills) {
        // Calls updateAll on the given rows. Only after it returns are the in-memory list and the
        // adapter cleared, which matters because confirmReset passes the field list itself. On
        // error the list stays as it was and a toast is shown.
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                billDao.updateAll(bills);
                emitter.onNext(1);
            }
        }).compose(RxLifecycleTransformers.bindUntilDestroy(context)).subscribe(integer -> {
            DataPreserveBillListActivity.this.bills.clear();
            billAdapter.setNewData(DataPreserveBillListActivity.this.bills);
        }, throwable -> {
            throwable.printStackTrace();
            ToastUtil.show(context, "数据清除失败");
        });
    }

    @OnClick({R.id.btn_reset_bill, R.id.btn_print, R.id.tv_add_bill})
    public void btnClick(View view) {
        switch (view.getId()) {
            case R.id.btn_reset_bill:
                //重置表单
                confirmReset(bills);
                break;
            case R.id.btn_print:
                //打印清单
                uploadBitmaps(buildPrintPages(bills));
                break;
            case R.id.tv_add_bill:
                // The current rows go to the add screen, wrapped in DocumentBillData together with
                // the task. Request code 3001 is matched in onActivityResult.
                DocumentBillData billData = new DocumentBillData();
                billData.setDataBillList(bills);

                Intent intent = new Intent(context, AddDataPreserveBillActivity.class);
                intent.putExtra("taskEntity", taskEntity);
                intent.putExtra("billData", billData);
                startActivityForResult(intent, 3001);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK answer for 3001 carrying a "data" extra changes anything.
        if (requestCode == 3001 && resultCode == Activity.RESULT_OK) {
            DocumentBillData billData = (DocumentBillData) data.getSerializableExtra("data");
            if (billData != null) {
                // Copies the old rows before the list is cleared, because saveBills needs both the
                // old and the new rows and the field list is refilled in place.
                List<DataBillEntity> tempBills = new ArrayList<>();
                tempBills.addAll(bills);

                bills.clear();
                bills.addAll(billData.getDataBillList());
                billAdapter.setNewData(bills);
                saveBills(tempBills, bills);
            }
        }
    }
}
