/*
 * Lists audit tasks with an optional selection icon governed by checkMode: 0 hides the icon, and
 * any other value shows it with the item's selected state. checkMode is package-private with no
 * setter in this class, so code in the same package or a subclass changes it directly. Rows
 * reflect a change only when they are rebound. The protected constructor passes layout id 0 and no
 * data.
 */
package com.belvalin.mobileaudit.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvalin.mobileaudit.R;
import com.belvalin.mobileaudit.model.AuditTaskEntity;

public class TaskToDoAdapter extends BaseQuickAdapter<AuditTaskEntity, BaseViewHolder> {

  /**
   * 默认不可选择 1为可选择
   */
  int checkMode = 0;

  @Override
  protected void convert(BaseViewHolder helper, AuditTaskEntity item) {

    bindItem(helper, item);
  }

  protected void bindItem(BaseViewHolder helper, AuditTaskEntity item) {

    helper.setText(R.id.tv_agency_name, item.getAuditObject())
            .setText(R.id.tv_date, item.getDate())
            .setText(R.id.tv_audit_type, item.getAuditType())
            .setText(R.id.tv_area, item.getArea());

    ImageView imageView = helper.getView(R.id.check_box);
    if (checkMode == 0) {
      //不可选择
      imageView.setVisibility(View.GONE);
    } else {
      // Any nonzero checkMode, not just 1, shows the icon.
      imageView.setVisibility(View.VISIBLE);
      if (item.isSelect()) {
        imageView.setImageResource(R.drawable.evidence_file_select);
      } else {
        imageView.setImageResource(R.drawable.evidence_file_unselect);
      }
    }

  }

  protected TaskToDoAdapter() {
    super(0);
  }

}
