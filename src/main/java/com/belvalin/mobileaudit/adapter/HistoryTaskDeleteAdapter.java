/*
 * Shows history tasks in a selection list: each row carries the task's text fields plus a check
 * icon that mirrors the item's selected flag. The icon is not registered as a click target here.
 * Selection must be toggled by whoever handles row clicks, which changes isSelect() and rebinds
 * the row.
 */
package com.belvalin.mobileaudit.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvalin.mobileaudit.R;
import com.belvalin.mobileaudit.model.AuditTaskEntity;

import java.util.List;

public class HistoryTaskDeleteAdapter extends BaseQuickAdapter<AuditTaskEntity, BaseViewHolder> {

    private Context context;

    public HistoryTaskDeleteAdapter(Context context, int layoutResId, List<AuditTaskEntity> data) {
        super(layoutResId, data);
        this.context = context;
    }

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

        ImageView imageView = helper.getView(R.id.check_box);
        // Both branches set an image, so a recycled row never keeps the previous item's icon.
        if (item.isSelect()) {
            imageView.setImageResource(R.drawable.evidence_file_select);
        } else {
            imageView.setImageResource(R.drawable.evidence_file_unselect);
        }

    }


}
