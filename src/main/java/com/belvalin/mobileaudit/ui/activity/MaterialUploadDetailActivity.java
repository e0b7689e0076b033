/*
 * Shows one audit task's details with its locally stored evidence grouped into video, audio and
 * photo entries, lets the user tick entries, and uploads the chosen media files one at a time.
 * initData reads the task from the intent, sets up the list and the progress dialog, and calls
 * loadEvidenceData, which queries the DAO and rebuilds evidenceFiles through refreshEvidenceList.
 * The upload button flattens the ticked entries into pendingUploads, and uploadNextFile sends the
 * head of that queue; each success deletes the local copy and chains to the next file.
 * ProgressManager callbacks drive the per-file bar, while selectedCount, allSelected and each
 * entity's select flag are kept in step by the select-all toggle and by item clicks.
 */
package com.belvalin.mobileaudit.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belvalin.mobileaudit.R;
import com.belvalin.mobileaudit.adapter.MaterialUploadDetailAdapter;
import com.belvalin.mobileaudit.data.LocalMediaDao;
import com.belvalin.mobileaudit.model.AuditTaskEntity;
import com.belvalin.mobileaudit.model.BaseResponse;
import com.belvalin.mobileaudit.model.EvidenceData;
import com.belvalin.mobileaudit.model.EvidenceFileEntity;
import com.belvalin.mobileaudit.model.LocalMedia;
import com.belvalin.mobileaudit.net.RetrofitClient;
import com.belvalin.mobileaudit.net.RxLifecycleTransformers;
import com.belvalin.mobileaudit.net.exception.ResponeThrowable;
import com.belvalin.mobileaudit.net.observer.BaseResponseObserver;
import com.belvalin.mobileaudit.util.FileSizeUtils;
import com.belvalin.mobileaudit.util.FileUtils;
import com.belvalin.mobileaudit.util.ToastUtil;
import com.belvalin.mobileaudit.util.ViewBitmapUtils;
import com.belvalin.mobileaudit.widget.decoration.DividerItemDecoration;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import me.jessyan.progressmanager.ProgressListener;
import me.jessyan.progressmanager.ProgressManager;
import me.jessyan.progressmanager.body.ProgressInfo;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * In initData the activity registers itself as the ProgressManager listener for uploadUrl, so byte
 * progress of each upload request arrives in onProgress.
 */
public class MaterialUploadDetailActivity extends BaseActivity implements ProgressListener {
    @BindView(R.id.btn_upload)
    Button btn_upload;
    /**
     * These dialog widgets are not bound by annotation; initUploadDialog looks them up in the
     * inflated dialog layout, so they are null until initData has run.
     */
    TextView tvUploadFileTitle;
    TextView tvCancelUpload;
    TextView tvUploadSpeed;
    TextView tvPercent;
    ProgressBar numProgressBar;
    ProgressBar uploadProgressBar;

    View progressView;
    @BindView(R.id.recycle)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_select_all)
    TextView mSelectAll;
    private Dialog uploadDialog;
    private LocalMediaDao evidenceDao;
    private MaterialUploadDetailAdapter adapter;
    @BindView(R.id.tv_agency_name)
    TextView tv_agency_name;
    @BindView(R.id.tv_area)
    TextView tv_area;
    @BindView(R.id.tv_audit_type)
    TextView tv_audit_type;
    @BindView(R.id.tv_date)
    TextView tv_date;
    @BindView(R.id.tv_description)
    TextView tv_description;


    /**
     * totalCount is the queue size, fixed when a run starts, and currentIndex is the 1-based
     * number of the file being sent; both feed the "x/y" title and the overall percentage.
     */
    private int totalCount;
    private String taskId;
    private String auditCaseId;
    private String taskType;
    private AuditTaskEntity taskEntity;
    /**
     * The adapter is given this same list object, which holds at most one entry per media type;
     * methods change it in place and then notify the adapter.
     */
    private List<EvidenceFileEntity> evidenceFiles = new ArrayList<>();
    private EvidenceData evidenceData;

    private List<LocalMedia> videoList = new ArrayList<>();
    private List<LocalMedia> audioList = new ArrayList<>();
    private List<LocalMedia> photoList = new ArrayList<>();
    /**
     * These count ticked entries in evidenceFiles, not media files; the upload button is enabled
     * only while selectedCount is above zero.
     */
    private boolean allSelected = false;
    private int selectedCount = 0;

    private int currentIndex = 1;
    private Disposable uploadDisposable;
    /**
     * Serves as the key under which ProgressManager reports this activity's upload progress, and
     * as the URL passed to notifyOnErorr on failure.
     */
    public String uploadUrl = RetrofitClient.BASE_URL + "/handler/audit/uploadFile";
    /**
     * Media still to send; the head is the file in flight, and each success removes it so the next
     * call to uploadNextFile picks up the following file.
     */
    private List<LocalMedia> pendingUploads = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_material_upload_detail;
    }

    /**
     * Builds the dialog once; each upload run shows it again, and cancel, completion or failure
     * dismiss it. setCanceledOnTouchOutside(false) stops a stray tap outside from hiding it while
     * a file is sending.
     */
    private void initUploadDialog() {
        progressView = LayoutInflater.from(this).inflate(R.layout.layout_upload_progress_dialog, null);
        tvUploadFileTitle = progressView.findViewById(R.id.tv_upload_file_title);
        tvUploadSpeed = progressView.findViewById(R.id.tv_upload_speed);
        tvPercent = progressView.findViewById(R.id.tv_percent);
        numProgressBar = progressView.findViewById(R.id.num_progressbar);
        uploadProgressBar = progressView.findViewById(R.id.upload_progressbar);
        tvCancelUpload = progressView.findViewById(R.id.tv_cancel_upload);
        tvCancelUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelUpload();
            }
        });
        uploadDialog = new Dialog(this, R.style.myDialogTheme);
        uploadDialog.setCanceledOnTouchOutside(false);
        uploadDialog.setContentView(progressView);

        Window window = uploadDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        // The width comes from a dimension resource and the height wraps the content;
        // onWindowAttributesChanged applies the changed params to the window.
        lp.width = (int) getResources().getDimension(R.dimen.qb_px_540);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        uploadDialog.onWindowAttributesChanged(lp);
    }

    /**
     * 全选功能
     */
    private void toggleSelectAll() {
        // Sets every entry to the opposite of allSelected and resets selectedCount to match, which
        // overrides any ticks made one by one. With an empty list the select branch sets the count
        // to 0 and enables the button, but updateUploadButton(0) at the end disables it again.
        if (adapter != null) {
            if (!allSelected) {
                for (int i = 0, len = evidenceFiles.size(); i < len; i++) {
                    evidenceFiles.get(i).setSelect(true);
                }

                selectedCount = evidenceFiles.size();
                btn_upload.setEnabled(true);
                mSelectAll.setText("取消全选");
                allSelected = true;
            } else {
                for (int i = 0, len = evidenceFiles.size(); i < len; i++) {
                    evidenceFiles.get(i).setSelect(false);
                }
                selectedCount = 0;

                btn_upload.setEnabled(false);
                mSelectAll.setText("全选");
                allSelected = false;
            }
            // updateUploadButton runs after both branches so the button's background follows the
            // new count as well as its enabled state.
            adapter.notifyDataSetChanged();
            updateUploadButton(selectedCount);
        }
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        // Registers the listener before any upload can start, so the first request already reports
        // progress here.
        ProgressManager.getInstance().addRequestListener(uploadUrl, this);
        initUploadDialog();
        evidenceDao = new LocalMediaDao(context);
        evidenceData = new EvidenceData();
        // Without a taskEntity extra, taskId, auditCaseId and taskType stay null; all three feed
        // the DAO query or the form fields of every upload.
        taskEntity = (AuditTaskEntity) getIntent().getSerializableExtra("taskEntity");
        if (taskEntity != null) {
            tv_date.setText(taskEntity.getDate());
            tv_audit_type.setText(taskEntity.getAuditType());
            tv_area.setText(taskEntity.getArea());
            tv_agency_name.setText(taskEntity.getAuditObject());
            tv_description.setText(taskEntity.getDescription());
            taskId = taskEntity.getTaskId();
            auditCaseId = taskEntity.getAuditCaseId();
            taskType = taskEntity.getTaskType();
        }
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL, 1, getResources().getColor(R.color.evidence_driver)));
        // The adapter receives evidenceFiles itself, so edits to that list appear after a notify
        // or setNewData call.
        adapter = new MaterialUploadDetailAdapter(MaterialUploadDetailActivity.this, R.layout.item_material_upload_detail, evidenceFiles);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                EvidenceFileEntity evidenceFileEntity = (EvidenceFileEntity) adapter.getItem(position);
                /**勾选列表中选中/未选文件*/
                if (view.getId() == R.id.linear_check_box) {
                    // A tick raises selectedCount and sets allSelected once every entry is ticked;
                    // an untick always clears allSelected. Example: with 3 entries ticked one by
                    // one, the third tick brings the count to 3 and switches the label to the
                    // deselect text.
                    if (!evidenceFileEntity.isSelect()) {
                        selectedCount++;
                        evidenceFileEntity.setSelect(true);
                        if (selectedCount == evidenceFiles.size()) {
                            allSelected = true;
                            mSelectAll.setText("取消全选");
                        }
                    } else {
                        evidenceFileEntity.setSelect(false);
                        selectedCount--;
                        allSelected = false;
                        mSelectAll.setText("全选");
                    }
                    updateUploadButton(selectedCount);
                    adapter.notifyDataSetChanged();
                }
                /**
                 * 查看文件列表页面跳转
                 * */
                if (view.getId() == R.id.iv_check_file || view.getId() == R.id.tv_file_size) {
                    // Opens the file list for one media type with the current evidenceData;
                    // onActivityResult matches request code 3000 and takes the edited data back.
                    Intent intent = new Intent(context, EvidenceCollectedDetailActivity.class);
                    intent.putExtra("taskId", taskId);
                    intent.putExtra("EvidenceData", evidenceData);
                    intent.putExtra("fileType", evidenceFileEntity.getFileType());
                    intent.putExtra("type", 1);
                    startActivityForResult(intent, 3000);
                }
            }
        });
        mRecyclerView.setAdapter(adapter);
        loadEvidenceData();
    }

    @OnClick({R.id.tv_select_all, R.id.btn_close, R.id.btn_upload})
    public void btnClick(View view) {
        // Handles the three click targets that the view binding class routes here.
        switch (view.getId()) {
            case R.id.btn_close:
                finish();
                break;
            case R.id.tv_select_all:
                toggleSelectAll();
                break;
            case R.id.btn_upload:
                /**
                 * 上传按钮点击事件
                 * */
                if (selectedCount == 0) {
                    btn_upload.setEnabled(false);
                } else {
                    // The queue is built only from ticked entries that still hold selected media,
                    // so a ticked entry with selectNum 0 adds nothing. Example: a ticked photo
                    // entry with 2 media and a ticked video entry with 1 give a pendingUploads of
                    // 3 and a totalCount of 3.
                    pendingUploads.clear();
                    boolean flag = false;
                    for (int i = 0; i < evidenceFiles.size(); i++) {
                        EvidenceFileEntity entity = evidenceFiles.get(i);
                        if (entity.isSelect() && entity.getSelectNum() > 0) {
                            pendingUploads.addAll(entity.getSelectList());
                            flag = true;
                        }
                    }

                    // flag stays false when every ticked entry is empty, so the dialog is not
                    // shown for a run with nothing to send.
                    if (!flag) {
                        ToastUtil.show(context, "请选择要上传的文件");
                        return;
                    }
                    totalCount = pendingUploads.size();
                    // Progress is reset before the dialog is shown because the same dialog and
                    // bars are reused across runs.
                    currentIndex = 1;
                    numProgressBar.setProgress(0);
                    tvUploadFileTitle.setText("正在上传 " + currentIndex + "/" + totalCount);
                    uploadDialog.show();
                    uploadNextFile(pendingUploads);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /**
         * 文件列表页面返回结果兼容数据刷新
         * */
        if (requestCode == 3000 && resultCode == RESULT_OK) {
            evidenceData = (EvidenceData) data.getSerializableExtra("data");
            if (evidenceData != null) {
                // Each type's select list is rebuilt from the returned data as the media whose
                // isSelect() is false; the size, count and list are then copied into the matching
                // entry, which keeps its position and its tick.
                evidenceData.setSelectPhotoList(getUnselectedMedia(evidenceData, 1));
                evidenceData.setSelectVideoList(getUnselectedMedia(evidenceData, 2));
                evidenceData.setSelectAudioList(getUnselectedMedia(evidenceData, 3));
                for (int i = 0; i < evidenceFiles.size(); i++) {
                    EvidenceFileEntity entity = evidenceFiles.get(i);
                    if (entity.getFileType() == 1) {
                        entity.setSize(calcTotalSize(evidenceData.getSelectPhotoList()));
                        entity.setSelectNum(evidenceData.getSelectPhotoList().size());
                        entity.setSelectList(evidenceData.getSelectPhotoList());
                        evidenceFiles.set(i, entity);
                    } else if (entity.getFileType() == 2) {
                        entity.setSize(calcTotalSize(evidenceData.getSelectVideoList()));
                        entity.setSelectNum(evidenceData.getSelectVideoList().size());
                        entity.setSelectList(evidenceData.getSelectVideoList());
                        evidenceFiles.set(i, entity);
                    } else if (entity.getFileType() == 3) {
                        entity.setSize(calcTotalSize(evidenceData.getSelectAudioList()));
                        entity.setSelectNum(evidenceData.getSelectAudioList().size());
                        entity.setSelectList(evidenceData.getSelectAudioList());
                        evidenceFiles.set(i, entity);
                    }
                }
                // setNewData receives the list that was just edited in place, so the adapter
                // redraws the new sizes and counts.
                adapter.setNewData(evidenceFiles);
            }
        }
    }


    /**
     * Sets both the background and the enabled state from the count the caller has just computed.
     */
    private void updateUploadButton(int selectedCount) {
        if (selectedCount == 0) {
            btn_upload.setBackgroundResource(R.drawable.login_btn_unclick);
            btn_upload.setEnabled(false);
        } else {
            btn_upload.setBackgroundResource(R.drawable.login_btn_default);
            btn_upload.setEnabled(true);
        }
    }

    private void refreshEvidenceList(EvidenceData data) {
        // Clearing first makes each load replace the entries rather than append to them. Entries
        // are added in video, audio, photo order, and only for types whose full list is non-empty.
        evidenceFiles.clear();
        try {
            if (data.getVideoList() != null && data.getVideoList().size() > 0) {
                EvidenceFileEntity videoEntity = new EvidenceFileEntity();
                // createDate is read from the evidence folder for this media type and task, using
                // the same type code that is set on the entry.
                videoEntity.setCreateDate(FileUtils.getFileDate(FileUtils.getEvidenceDir(MaterialUploadDetailActivity.this, 2, taskId)));
                videoEntity.setFileType(2);
                // Size, selected count and selected list come from the select list, while totalNum
                // comes from the full list; after loadEvidenceData these are the same list object,
                // so both counts match.
                videoEntity.setSize(calcTotalSize(data.getSelectVideoList()));
                videoEntity.setSelectNum(data.getSelectVideoList().size());
                videoEntity.setTotalNum(data.getVideoList().size());
                videoEntity.setSelectList(data.getSelectVideoList());
                videoEntity.setList(data.getVideoList());
                evidenceFiles.add(videoEntity);
            }
            if (data.getAudioList() != null && data.getAudioList().size() > 0) {
                EvidenceFileEntity audioEntity = new EvidenceFileEntity();
                audioEntity.setCreateDate(FileUtils.getFileDate(FileUtils.getEvidenceDir(MaterialUploadDetailActivity.this, 3, taskId)));
                audioEntity.setFileType(3);
                audioEntity.setSize(calcTotalSize(data.getSelectAudioList()));
                audioEntity.setSelectNum(data.getSelectAudioList().size());
                audioEntity.setTotalNum(data.getAudioList().size());
                audioEntity.setSelectList(data.getSelectAudioList());
                audioEntity.setList(data.getAudioList());
                evidenceFiles.add(audioEntity);
            }
            if (data.getPhotoList() != null && data.getPhotoList().size() > 0) {
                EvidenceFileEntity imgEntity = new EvidenceFileEntity();
                imgEntity.setCreateDate(FileUtils.getFileDate(FileUtils.getEvidenceDir(MaterialUploadDetailActivity.this, 1, taskId)));
                imgEntity.setFileType(1);
                imgEntity.setSize(calcTotalSize(data.getSelectPhotoList()));
                imgEntity.setSelectNum(data.getSelectPhotoList().size());
                imgEntity.setTotalNum(data.getPhotoList().size());
                imgEntity.setSelectList(data.getSelectPhotoList());
                imgEntity.setList(data.getPhotoList());
                evidenceFiles.add(imgEntity);
            }
            adapter.setNewData(evidenceFiles);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载查站文件数据
     */
    private void loadEvidenceData() {
        // Rereads media for this task from the DAO. It runs after load, cancel, completion and
        // failure, so files already uploaded and deleted drop out of the list. The new entries
        // come unticked, so the selection starts again from none.
        mSelectAll.setText("全选");
        allSelected = false;
        selectedCount = 0;
        updateUploadButton(selectedCount);
        Observable.create(new ObservableOnSubscribe<EvidenceData>() {
            @Override
            public void subscribe(ObservableEmitter<EvidenceData> e) throws Exception {
                // clear empties the list objects from the previous load, which evidenceData and
                // the old entries also reference, before these fields are pointed at fresh query
                // results.
                photoList.clear();
                videoList.clear();
                audioList.clear();
                photoList = evidenceDao.queryByMimeTypeAndTaskId(1, taskId);
                videoList = evidenceDao.queryByMimeTypeAndTaskId(2, taskId);
                audioList = evidenceDao.queryByMimeTypeAndTaskId(3, taskId);
                evidenceData.setVideoList(videoList);
                evidenceData.setAudioList(audioList);
                evidenceData.setPhotoList(photoList);
                // Each select list is set to the same object as its full list, so after a load
                // every stored media of a type counts as selected for upload.
                evidenceData.setSelectVideoList(videoList);
                evidenceData.setSelectAudioList(audioList);
                evidenceData.setSelectPhotoList(photoList);
                // Only onNext is emitted and no onComplete follows; refreshEvidenceList runs for
                // that single value.
                e.onNext(evidenceData);
            }
        }).compose(RxLifecycleTransformers.<EvidenceData>bindUntilDestroy(context)).subscribe(new Consumer<EvidenceData>() {
            @Override
            public void accept(EvidenceData data) throws Exception {
                refreshEvidenceList(data);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
                e.printStackTrace();
            }
        });
    }

    /**
     * Returns a new list of the media of one type (1 photo, 2 video, 3 audio) whose isSelect() is
     * false, in their original order. A null data, an unknown type or an empty list gives an empty
     * list. Example: photos A, B and C with only B flagged give [A, C].
     */
    private List<LocalMedia> getUnselectedMedia(EvidenceData data, int type) {
        List<LocalMedia> mDatas = new ArrayList<>();
        if (data != null) {
            if (type == 1 && data.getPhotoList().size() > 0) { //图片文件
                for (int i = 0; i < data.getPhotoList().size(); i++) {
                    LocalMedia media = data.getPhotoList().get(i);
                    if (!media.isSelect()) {
                        mDatas.add(media);
                    }
                }
            } else if (type == 2 && data.getVideoList().size() > 0) {  //视频文件
                for (int i = 0; i < data.getVideoList().size(); i++) {
                    LocalMedia media = data.getVideoList().get(i);
                    if (!media.isSelect()) {
                        mDatas.add(media);
                    }
                }
            } else if (type == 3 && data.getAudioList().size() > 0) { //录音文件
                for (int i = 0; i < data.getAudioList().size(); i++) {
                    LocalMedia media = data.getAudioList().get(i);
                    if (!media.isSelect()) {
                        mDatas.add(media);
                    }
                }
            }
        }

        return mDatas;
    }

    /**
     * Adds up the byte size of the file at each media path; an exception part way through returns
     * the sum of the files read before it. Example: files of 100 and 250 bytes give 350, and a
     * null list gives 0.
     */
    public long calcTotalSize(List<LocalMedia> data) {
        long size = 0;
        if (data != null) {
            try {
                for (int i = 0; i < data.size(); i++) {
                    size += FileSizeUtils.getFileBytes(new File(data.get(i).getPath()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return size;
    }

    private void cancelUpload() {
        // uploadDisposable holds the subscription of the request in flight; once it is disposed
        // its observer gets neither onSuccess nor onFailure, so the chain of uploads stops. Files
        // already sent stay deleted, and the reload shows what remains.
        if (!uploadDisposable.isDisposed()) {
            uploadDisposable.dispose();
        }
        if (uploadDialog != null) {
            uploadDialog.dismiss();
        }
        // Only the per-file bar and the speed text are reset here; the overall bar is reset when
        // the next run starts.
        uploadProgressBar.setProgress(0);
        tvUploadSpeed.setText("文件上传速度: ");
        loadEvidenceData();
    }

    //上传
    private void uploadNextFile(final List<LocalMedia> uploadPendings) {
        // Sends the first item of the list as one multipart request and calls itself again on
        // success, so files go strictly one after another and never in parallel.
        tvUploadFileTitle.setText("正在上传 " + currentIndex + "/" + totalCount);

        // The list must be non-empty: the button handler starts a run only with at least one file,
        // and onSuccess recurses only while currentIndex is below totalCount.
        final LocalMedia media = uploadPendings.get(0);
        List<MultipartBody.Part> list = new ArrayList<>();
        File file = new File(media.getPath());
        RequestBody uploadFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The file goes in a part named files; the audit case, the task, the task type and a file
        // format code mapped from the media's MIME type are sent as further form fields.
        MultipartBody.Part fileContent = MultipartBody.Part.createFormData("files", file.getName(), uploadFile);
        list.add(fileContent);
        String fileType = "" + ViewBitmapUtils.mapFileTypeCode(media.getMimeType());
        RequestBody audit = RequestBody.create(MultipartBody.FORM, auditCaseId);
        RequestBody task = RequestBody.create(MultipartBody.FORM, taskId);
        RequestBody type = RequestBody.create(MultipartBody.FORM, taskType);
        RequestBody fileFormat = RequestBody.create(MultipartBody.FORM, fileType);

        RetrofitClient.createApiWithProgress().uploadEvidenceFiles(list, audit, task, type, fileFormat).compose(RxLifecycleTransformers.<BaseResponse>bindUntilDestroy(context)).subscribe(new BaseResponseObserver(this) {
            @Override
            public void attachDisposable(Disposable disposable) {
                // Keeps the subscription of the current request so that cancelUpload can dispose
                // it.
                uploadDisposable = disposable;
            }

            @Override
            public void onSuccess(BaseResponse baseResponse) {
                // Overall progress is files done over total, rounded to two decimals and scaled to
                // a percent. Example: after the 3rd of 4 files, 3/4 = 0.75 gives 75.
                float upload = (float) currentIndex / totalCount;
                DecimalFormat df = new DecimalFormat("0.00");
                double rounded = Double.parseDouble(df.format(upload));
                int progress = (int) (rounded * 100);
                numProgressBar.setProgress(progress);
                // The finished media leaves the queue before the recursion, so the next call's
                // head is the following file. Its local copy and DAO row are removed only after
                // the server has accepted it.
                pendingUploads.remove(media);
                deleteMediaFile(media);
                // currentIndex counts from 1, so the run ends after the file sent when it equals
                // totalCount.
                if (currentIndex < totalCount) {
                    currentIndex++;
                    uploadNextFile(pendingUploads);
                } else {
                    //上传完成
                    uploadDialog.dismiss();
                    loadEvidenceData();
                    ToastUtil.show(context, "上传完成");
                }

            }

            @Override
            public void onFailure(ResponeThrowable responeThrowable) {
                // A failure ends the run: the rest of the queue is not sent, and the reload lists
                // everything still stored, including the file that failed.
                uploadDialog.dismiss();
                loadEvidenceData();
                ToastUtil.show(context, responeThrowable.getErrorMsg());
                // Passes the error to ProgressManager under uploadUrl, the same key this activity
                // registered for progress.
                ProgressManager.getInstance().notifyOnErorr(uploadUrl, responeThrowable);
            }
        });
    }

    private void deleteMediaFile(final LocalMedia media) {
        // Removes the record from the DAO and then the file from disk; the emitted value is not
        // used.
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                evidenceDao.delete(media);
                FileUtils.deleteFile(media.getPath());
                e.onNext(1);
            }
        }).compose(RxLifecycleTransformers.<Integer>bindUntilDestroy(context)).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer success) throws Exception {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onProgress(ProgressInfo progressInfo) {
        // Receives the progress of the current request under uploadUrl; this percent is for one
        // file, while numProgressBar shows the run as a whole.
        int progress = progressInfo.getPercent();
        uploadProgressBar.setProgress(progress);
        tvUploadSpeed.setText("文件上传速度: " + FileSizeUtils.formatSize(progressInfo.getSpeed()));
        tvPercent.setText("当前文件上传进度:" + progress + "%");
    }

    @Override
    public void onError(long id, Exception e) {
    }
}
