/*
 * Shows past audit tasks with the audited object, completion time, date, audit type and area in
 * each row. The only constructor is protected and passes layout id 0 with no data list, so
 * instances come from a subclass or this package, which must supply the layout and the data.
 */
package com.belvalin.mobileaudit.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvalin.mobileaudit.R;
import com.belvalin.mobileaudit.model.AuditTaskEntity;

public class HistoryTaskAdapter extends BaseQuickAdapter<AuditTaskEntity, BaseViewHolder> {


    @Override
    protected void convert(BaseViewHolder helper, AuditTaskEntity item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder helper, AuditTaskEntity item) {

        helper.setText(R.id.tv_agency_name, item.getAuditObject())
                .setText(R.id.tv_complete_time, item.getCompleteDate())
                .setText(R.id.tv_date, item.getDate())
                .setText(R.id.tv_audit_type, item.getAuditType())
                .setText(R.id.tv_area, item.getArea());
    }

    protected HistoryTaskAdapter() {
        super(0);
    }
}
