/*
 * Binds audit task entities into list rows, filling the same four text fields for every row and
 * then varying one extra view by the mode fixed at construction. In mode 0 a selection icon stays
 * hidden until check mode is switched on, and then shows each item's selected state. In mode 2 a
 * completion-time line is shown instead. Changing the check mode redraws the whole list.
 */
package com.belvalin.mobileaudit.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvalin.mobileaudit.R;
import com.belvalin.mobileaudit.model.AuditTaskEntity;

import java.util.List;

public class AuditTaskAdapter extends BaseQuickAdapter<AuditTaskEntity, BaseViewHolder> {

    private Context context;
    /**
     * 0 shows the check box, 2 shows the completion time
     */
    private int type;
    /**
     * 默认不可选择 1为可选择
     */
    int checkMode = 0;


    public AuditTaskAdapter(Context context, int layoutResId, List<AuditTaskEntity> data, int type) {
        super(layoutResId, data);
        this.context = context;
        this.type = type;
    }

    /**
     * Rebinds every row because the icon's visibility in bindItem depends on this field; without
     * the notify, rows would keep their old state until they are rebound.
     */
    public void setCheckMode(int checkMode) {
        this.checkMode = checkMode;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, AuditTaskEntity item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder helper, AuditTaskEntity item) {


        helper.setText(R.id.tv_agency_name, item.getAuditObject())
                .setText(R.id.tv_date, item.getDate())
                .setText(R.id.tv_audit_type, item.getAuditType())
                .setText(R.id.tv_area, item.getArea());

        // Any type other than 0 or 2 leaves both the check box and the completion-time view as the
        // layout defines them.
        if (type == 0) {
            ImageView imageView = helper.getView(R.id.check_box);
            if (checkMode == 0) {
                //不可选择
                imageView.setVisibility(View.GONE);
            } else {
                // In check mode the icon follows item.isSelect(), so toggling a selection means
                // changing the item's flag and then rebinding its row.
                imageView.setVisibility(View.VISIBLE);
                if (item.isSelect()) {
                    imageView.setImageResource(R.drawable.evidence_file_select);
                } else {
                    imageView.setImageResource(R.drawable.evidence_file_unselect);
                }
            }
        } else if (type == 2) {
            // The type never changes after construction, so every row of a type-2 list shows this
            // label, prefixed by a fixed caption.
            TextView tv_complete_time = helper.getView(R.id.tv_complete_time);
            tv_complete_time.setText("完成时间：" + item.getCompleteDate());
            tv_complete_time.setVisibility(View.VISIBLE);
        }


    }


}
