/*
 * Lists audit tasks with the audited object, date, audit type and area, plus a completion button
 * on each row. The button is registered as a child click target, so the adapter's child-click
 * handler receives its taps and can tell them apart from row taps by view id.
 */
package com.belvalin.mobileaudit.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvalin.mobileaudit.R;
import com.belvalin.mobileaudit.model.AuditTaskEntity;

import java.util.List;

public class TaskCompleteAdapter extends BaseQuickAdapter<AuditTaskEntity, BaseViewHolder> {

    private Context context;

    public TaskCompleteAdapter(Context context, int layoutResId, List<AuditTaskEntity> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, AuditTaskEntity item) {

        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder helper, AuditTaskEntity item) {

        helper.setText(R.id.tv_agency_name, item.getAuditObject())
                .setText(R.id.tv_date, item.getDate())
                .setText(R.id.tv_audit_type, item.getAuditType())
                .setText(R.id.tv_area, item.getArea())
                .addOnClickListener(R.id.btn_task_complete);
    }
}
