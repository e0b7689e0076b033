/*
 * Collects a remark for one audit task and submits it with the task's ids. initData reads
 * auditCaseId, taskId and taskType from the launching intent. A commit tap checks the text, then
 * submitRemark sends it and, on success, sets RESULT_OK and closes, which is the result
 * TaskCompleteActivity waits for. Close finishes without setting a result.
 */
package com.belvalin.mobileaudit.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvalin.mobileaudit.R;
import com.belvalin.mobileaudit.util.ToastUtil;
import com.belvalin.mobileaudit.util.ClickUtils;
import com.belvalin.mobileaudit.util.StringUtils;
import com.belvalin.mobileaudit.model.BaseResponse;
import com.belvalin.mobileaudit.net.observer.BaseResponseObserver;
import com.belvalin.mobileaudit.net.RetrofitClient;
import com.belvalin.mobileaudit.net.RxLifecycleTransformers;
import com.belvalin.mobileaudit.net.exception.ResponeThrowable;

/**
 * 审核备注
 */
public class TaskRemarkActivity extends BaseActivity {

    @BindView(R.id.et_remark_content)
    EditText et_remark_content;

    /**
     * remark keeps the text from the last commit tap; each of the three ids is null when its
     * intent extra is missing.
     */
    private String auditCaseId, taskId, taskType, remark;

    /**
     * taskId, auditCaseId and remark come from the arguments, taskType from the field. A failure
     * only shows the error message and keeps the screen open for another try.
     */
    private void submitRemark(String taskId, String auditCaseId, String remark) {
        RetrofitClient.createApi()
                .submitAuditResult(taskId, auditCaseId, remark, taskType)
                .compose(RxLifecycleTransformers.bindUntilDestroy(context))
                .subscribe(new BaseResponseObserver(this, "处理中...") {
                    @Override
                    public void onFailure(ResponeThrowable e) {
                        ToastUtil.show(context, e.getErrorMsg());
                    }

                    @Override
                    public void onSuccess(BaseResponse response) {
                        ToastUtil.show(context, "处理成功");
                        // The result must be set before finish so the caller sees RESULT_OK and
                        // clears its cache.
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_task_remark;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        auditCaseId = getIntent().getStringExtra("auditCaseId");
        taskId = getIntent().getStringExtra("taskId");
        taskType = getIntent().getStringExtra("taskType");
    }

    @OnClick({R.id.btn_close, R.id.btn_commit})
    public void btnClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit:
                remark = et_remark_content.getText().toString();
                // A remark that StringUtils.isBlank reports as blank stops here with a toast, and
                // no request is sent.
                if (StringUtils.isBlank(remark)) {
                    ToastUtil.show(context, "请输入备注内容");
                    break;
                }
                // A tap that ClickUtils.isFastDoubleClick reports as a fast repeat sends nothing.
                if (!ClickUtils.isFastDoubleClick()) {
                    submitRemark(taskId, auditCaseId, remark);
                }
                break;
            case R.id.btn_close:
                finish();
                break;
        }
    }
}
