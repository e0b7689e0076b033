/*
 * Shows one audit task passed in the launching intent and lets the user open the task's follow-up
 * screens or submit it. initData copies the task's text fields into the bound views and keeps its
 * id, type and audit object for later use. btnClick forwards either the whole task or only its id
 * to the next screen. Submitting from the title-bar action first reads the locally stored evidence
 * for the task id. When none is found it asks for confirmation, and only then does it call the
 * server.
 */
package com.belvalin.mobileaudit.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvalin.mobileaudit.R;
import com.belvalin.mobileaudit.data.LocalMediaDao;
import com.belvalin.mobileaudit.model.AuditTaskEntity;
import com.belvalin.mobileaudit.model.BaseResponse;
import com.belvalin.mobileaudit.model.LocalMedia;
import com.belvalin.mobileaudit.net.RetrofitClient;
import com.belvalin.mobileaudit.net.RxLifecycleTransformers;
import com.belvalin.mobileaudit.net.exception.ResponeThrowable;
import com.belvalin.mobileaudit.net.observer.BaseResponseObserver;
import com.belvalin.mobileaudit.util.DialogUtils;
import com.belvalin.mobileaudit.util.ToastUtil;
import com.belvalin.mobileaudit.widget.dialog.DialogCallback;

import io.reactivex.Observable;

import java.util.List;

public class AuditTaskDetailActivity extends BaseActivity {
    @BindView(R.id.tv_date)
    TextView tv_date;
    @BindView(R.id.tv_audit_type)
    TextView tv_audit_type;
    @BindView(R.id.tv_area)
    TextView tv_area;
    @BindView(R.id.tv_agency_name)
    TextView tv_agency_name;
    @BindView(R.id.tv_description)
    TextView tv_description;

    private String userId;
    private String taskId;
    private String auditObject;
    public String taskType;
    /**
     * The task deserialized from the intent extra; when the extra is missing it stays null, taskId
     * and taskType stay null too, and the forwarded extras and the submit call carry those nulls.
     */
    private AuditTaskEntity taskEntity;
    private LocalMediaDao evidenceDao;

    @Override
    public int getLayoutId() {
        return R.layout.activity_task_detail;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        taskEntity = (AuditTaskEntity) intent.getSerializableExtra("taskEntity");
        if (taskEntity != null) {
            tv_date.setText(taskEntity.getDate());
            tv_audit_type.setText(taskEntity.getAuditType());
            tv_area.setText(taskEntity.getArea());
            tv_agency_name.setText(taskEntity.getAuditObject());
            tv_description.setText(taskEntity.getDescription());

            taskId = taskEntity.getTaskId();
            auditObject = taskEntity.getAuditObject();
            taskType = taskEntity.getTaskType();
        }

        userId = preferences.getEncryptedString("cache_userId");
    }

    /**
     * All four listed views arrive here through the generated binding. A new Intent is built on
     * every click, and only the three navigation cases use it; the title-bar action ignores it.
     */
    @OnClick({R.id.btn_browse_information, R.id.btn_evidence_collection, R.id.btn_document_print, R.id.text_right})
    public void btnClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.btn_browse_information:
                intent.setClass(context, AuditDataQueryActivity.class);
                intent.putExtra("taskEntity", taskEntity);
                startActivity(intent);
                break;
            case R.id.btn_evidence_collection:
                intent.setClass(context, EvidenceCollectionActivity.class);
                intent.putExtra("taskId", taskId);
                startActivity(intent);
                break;
            case R.id.btn_document_print:
                intent.setClass(context, DocumentPrintActivity.class);
                intent.putExtra("taskEntity", taskEntity);
                startActivity(intent);
                break;
            case R.id.text_right:
                checkEvidenceAndSubmit();
                break;
        }
    }

    /**
     * Emits the task's evidence list once and chooses the branch in the subscriber. A null list or
     * one of size 0 opens the confirmation dialog, and any other list submits at once. An error
     * thrown by the query only reaches the printStackTrace handler, so no dialog or submit follows
     * it. The subscription ends with the activity through bindUntilDestroy.
     */
    private void checkEvidenceAndSubmit(){
        //判断证据列表是否有值，空则提示，否则提交
        evidenceDao = new LocalMediaDao(context);
        Observable.<List<LocalMedia>>create(emitter -> emitter.onNext(evidenceDao.queryByTaskId(taskId)))
                .compose(RxLifecycleTransformers.bindUntilDestroy(context))
                .subscribe(localMediaEntities -> {
                    if (localMediaEntities == null || localMediaEntities.size() <= 0) {
                        showNoEvidenceDialog();
                    } else {
                        submitTask(taskId);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                });

    }

    /**
     * Sends taskId together with the field taskType. The observer is given the activity and the
     * text "Submitting...". On success it shows a "Submitted successfully" toast, and on failure
     * it shows the error message carried by the ResponeThrowable.
     */
    private void submitTask(String taskId) {
        RetrofitClient.createApi()
                .queryAuditSummary(taskId, taskType)
                .compose(RxLifecycleTransformers.bindUntilDestroy(context))
                .subscribe(new BaseResponseObserver(AuditTaskDetailActivity.this, "提交中...") {
                    @Override
                    public void onSuccess(BaseResponse o) {
                        ToastUtil.show(context, "提交成功");
                    }

                    @Override
                    public void onFailure(ResponeThrowable e) {
                        ToastUtil.show(context, e.getErrorMsg());
                    }
                });
    }

    /**
     * Asks whether to submit although no evidence has been collected. Only confirm leads on to
     * submitTask with the field taskId, and cancel does nothing. The button colour is read through
     * the getResources override in BaseActivity.
     */
    private void showNoEvidenceDialog() {
        DialogUtils.showTipDialog(AuditTaskDetailActivity.this,
                "您还没有收集证据材料，确定提交嘛？",
                "确定",
                "", getResources().getColor(R.color.task_delete_default), 0,
                new DialogCallback() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onConfirm() {
                        submitTask(taskId);
                    }
                });
    }



}
