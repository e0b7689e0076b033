/*
 * Shows one AuditDataEntity passed in the intent, in one of two layouts held as ViewStubs.
 * fromType 1 inflates the bill layout and titles the screen as a bill query detail; any other
 * value inflates the line-item layout. The matching fill method then looks up the inflated text
 * views by id and copies the entity's fields into them, so it has to run after the inflate. A null
 * entity leaves the inflated layout showing its default text.
 */
package com.belvalin.mobileaudit.ui.activity;

import android.os.Bundle;
import android.view.ViewStub;
import android.widget.TextView;

import butterknife.BindView;

import com.belvalin.mobileaudit.R;
import com.belvalin.mobileaudit.util.StringUtils;
import com.belvalin.mobileaudit.model.AuditDataEntity;

/**
 * Desc: 稽核数据详情
 */

public class AuditDataDetailActivity extends BaseActivity {

    @BindView(R.id.id_container_bill_detail)
    ViewStub id_container_bill_detail;                  //单据查询详情

    @BindView(R.id.id_container_audit_data_detail)
    ViewStub id_container_audit_data_detail;           //明细查询详情

    @BindView(R.id.tv_title)
    TextView tv_title;


    /**
     * 1 selects the bill view; the default 0, used when the extra is missing, selects the
     * line-item view.
     */
    private int fromType;

    AuditDataEntity auditData;

    /**
     * The amount is prefixed with the yuan sign and the other values are set as returned. These
     * views exist only after id_container_bill_detail is inflated, so before that findViewById
     * would return null.
     */
    private void fillBillDetail(AuditDataEntity auditData) {
        if (auditData != null) {
            TextView tv_bill_name = findViewById(R.id.tv_bill_name);
            tv_bill_name.setText(auditData.getName());
            TextView tv_bill_visitdate = findViewById(R.id.tv_bill_visitdate);
            tv_bill_visitdate.setText(auditData.getVisitDate());
            TextView tv_bill_totalCost = findViewById(R.id.tv_bill_totalCost);
            tv_bill_totalCost.setText("￥" + auditData.getTotalCost());
            TextView tv_bill_agencyName = findViewById(R.id.tv_bill_agencyName);
            tv_bill_agencyName.setText(auditData.getAgencyName());
            TextView tv_bill_visitType = findViewById(R.id.tv_bill_visitType);
            tv_bill_visitType.setText(auditData.getVisitType());
            TextView tv_bill_age = findViewById(R.id.tv_bill_age);
            tv_bill_age.setText(auditData.getAge());
            TextView tv_bill_sex = findViewById(R.id.tv_bill_sex);
            tv_bill_sex.setText(auditData.getSex());
        }
    }

    /**
     * Name and detail text pass through StringUtils.removeWhitespace. The agency and doctor names
     * fill both their own rows and the external hospital and doctor rows.
     */
    private void fillAuditDataDetail(AuditDataEntity auditData) {
        if (auditData != null) {
            TextView tv_detail_name = findViewById(R.id.tv_detail_name);
            tv_detail_name.setText(StringUtils.removeWhitespace(auditData.getName()));
            TextView tv_detail_visitdate = findViewById(R.id.tv_detail_visitdate);
            tv_detail_visitdate.setText(auditData.getVisitDate());
            TextView tv_detail_num = findViewById(R.id.tv_detail_num);
            tv_detail_num.setText(auditData.getNumber());
            TextView tv_detail_totalCost = findViewById(R.id.tv_detail_totalCost);
            tv_detail_totalCost.setText("￥" + auditData.getMoney());
            TextView tv_detail_info = findViewById(R.id.tv_detail_info);
            tv_detail_info.setText(StringUtils.removeWhitespace(auditData.getDetail()));
            TextView tv_common_name = findViewById(R.id.tv_common_name);
            tv_common_name.setText(auditData.getCommonName());
            TextView tv_detail_agencyName = findViewById(R.id.tv_detail_agencyName);
            tv_detail_agencyName.setText(auditData.getAgencyName());
            TextView tv_detail_doctorName = findViewById(R.id.tv_detail_doctorName);
            tv_detail_doctorName.setText(auditData.getDoctorName());

            TextView tv_external_hospital = findViewById(R.id.tv_external_hospital);
            tv_external_hospital.setText(auditData.getAgencyName());
            TextView tv_external_doctor = findViewById(R.id.tv_external_doctor);
            tv_external_doctor.setText(auditData.getDoctorName());
            // Only an isExternalPrescrip of exactly "0" relabels the two rows as prescribing
            // hospital and prescribing doctor. Any other value, including null, keeps the labels
            // from the layout.
            if ("0".equals(auditData.getIsExternalPrescrip())) {
                TextView tv_is_external_hospital = findViewById(R.id.is_external_hospital);
                tv_is_external_hospital.setText("处方医院");
                TextView tv_is_external_doctor = findViewById(R.id.is_external_doctor);
                tv_is_external_doctor.setText("处方医生");
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_audit_data_detail;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        fromType = getIntent().getIntExtra("fromType", 0);
        auditData = (AuditDataEntity) getIntent().getSerializableExtra("auditDataEntity");

        // Only the stub chosen here is inflated. The other stays a ViewStub, so its text views are
        // never present.
        if (fromType == 1) {
            id_container_bill_detail.inflate();
            tv_title.setText("单据查询详情");
            fillBillDetail(auditData);
        } else {
            id_container_audit_data_detail.inflate();
            tv_title.setText("明细查询详情");
            fillAuditDataDetail(auditData);
        }
    }
}
