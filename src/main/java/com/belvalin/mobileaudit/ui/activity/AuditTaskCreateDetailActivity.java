/*
 * Shows the chosen audit target with today's date and sends a new daily audit task, with the typed
 * description, to the server. initData gathers what the request needs from intent extras, from the
 * encrypted cached user values in preferences and from the audit target entity. The commit button
 * passes the description to commitTask. On success commitTask sets RESULT_OK and closes the
 * screen, which is the signal the caller checks for.
 */
package com.belvalin.mobileaudit.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvalin.mobileaudit.R;
import com.belvalin.mobileaudit.model.AuditObjectEntity;
import com.belvalin.mobileaudit.model.BaseResponse;
import com.belvalin.mobileaudit.net.RetrofitClient;
import com.belvalin.mobileaudit.net.RxLifecycleTransformers;
import com.belvalin.mobileaudit.net.exception.ResponeThrowable;
import com.belvalin.mobileaudit.net.observer.BaseResponseObserver;
import com.belvalin.mobileaudit.util.DateUtils;
import com.belvalin.mobileaudit.util.ToastUtil;

import java.util.Date;

/**
 * 创建新任务 输入描述
 */
public class AuditTaskCreateDetailActivity extends BaseActivity {
  @BindView(R.id.tv_audit_type)
  TextView tv_audit_type;
  @BindView(R.id.tv_area)
  TextView tv_area;
  @BindView(R.id.tv_date)
  TextView tv_date;
  @BindView(R.id.tv_agency_name)
  TextView tv_agency_name;
  @BindView(R.id.edit_description)
  EditText edit_description;
  private String auditType;
  private String countyCode;
  private String area;
  private AuditObjectEntity auditObjectEntity;
  private String queryDate;
  private String cacheCode;
  private String userId;
  private String username;
  private String agencyName;
  private String auditObjectId;
  private String agencyCode;

  /**
   * 上传任务数据到服务器
   */
  private void commitTask(String description) {

    // queryDate is set only in initData, so the task carries the date the screen was opened, not
    // the date it is submitted.
    RetrofitClient.createApi().addDailyAudit(cacheCode, queryDate, auditType, countyCode, agencyName, description, username, userId, auditObjectId, agencyCode)
            .compose(RxLifecycleTransformers.bindUntilDestroy(AuditTaskCreateDetailActivity.this.context))
            .subscribe(new BaseResponseObserver(AuditTaskCreateDetailActivity.this, "任务创建中...") {

              @Override
              public void onFailure(ResponeThrowable responeThrowable) {
                ToastUtil.show(AuditTaskCreateDetailActivity.this.context, responeThrowable.getErrorMsg());
              }

              @Override
              public void onSuccess(BaseResponse baseResponse) {
                ToastUtil.show(AuditTaskCreateDetailActivity.this.context, "任务创建成功");
                // RESULT_OK tells the caller the task was created; AuditObjectListActivity then
                // closes as well.
                setResult(RESULT_OK);
                finish();
              }
            });
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_audit_task_create_detail;
  }

  @Override
  public void initData(Bundle savedInstanceState) {

    auditObjectEntity = (AuditObjectEntity) getIntent().getSerializableExtra("entity");

    auditType = getIntent().getStringExtra("audit_type");
    area = getIntent().getStringExtra("area");
    countyCode = getIntent().getStringExtra("countyCode");
    // The user's cache code, id and name come from encrypted preferences and are sent with the
    // task.
    cacheCode = preferences.getEncryptedString("cache_code");
    userId = preferences.getEncryptedString("cache_userId");
    username = preferences.getEncryptedString("cache_username");
    queryDate = DateUtils.formatDate(new Date());
    tv_date.setText(queryDate);
    tv_audit_type.setText(auditType);
    tv_area.setText(area);
    // Without an entity, agencyName, agencyCode and auditObjectId stay null and are sent as null.
    if (auditObjectEntity != null) {
      agencyName = auditObjectEntity.getName();
      tv_agency_name.setText(agencyName);
      agencyCode = auditObjectEntity.getAgencyCode();
      auditObjectId = auditObjectEntity.getId();
    }
  }

  @OnClick(R.id.btn_commit)
  public void btnClick(View view) {
    // The text is sent as typed, whether it is empty or not.
    commitTask(edit_description.getText().toString());
  }
}
