/*
 * Binds the query screen's views to AuditDataQueryActivity's fields and routes clicks on the date
 * field, the time-range field and both query buttons to its single btnClick, which branches on the
 * view id. Each required lookup fails with the quoted description if its id is missing from the
 * source view. unbind reverses the work once: it nulls the fields, detaches the four listeners and
 * throws on a second call.
 */
package com.belvalin.mobileaudit.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvalin.mobileaudit.R;

public class AuditDataQueryActivity_ViewBinding implements Unbinder {
  private AuditDataQueryActivity target;

  /**
   * The four clickable views are kept here only so unbind can remove their listeners after the
   * target's fields are cleared.
   */
  private View viewDate;

  private View viewTimeDuration;

  private View viewBillQuery;

  private View viewDetailQuery;

  public AuditDataQueryActivity_ViewBinding(final AuditDataQueryActivity target, View source) {
    this.target = target;

    View view;
    target.tv_audit_type = Utils.findRequiredViewAsType(source, R.id.tv_audit_type, "field 'tv_audit_type'", TextView.class);
    target.tv_agency_name = Utils.findRequiredViewAsType(source, R.id.tv_agency_name, "field 'tv_agency_name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_date, "field 'tv_date' and method 'btnClick'");
    target.tv_date = Utils.castView(view, R.id.tv_date, "field 'tv_date'", TextView.class);
    viewDate = view;
    // DebouncingOnClickListener ignores clicks that follow another one too closely before handing
    // the view to btnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_time_duration, "field 'tv_time_duration' and method 'btnClick'");
    target.tv_time_duration = Utils.castView(view, R.id.tv_time_duration, "field 'tv_time_duration'", TextView.class);
    viewTimeDuration = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
    // The buttons have no field in the activity, so each is looked up only to attach the listener.
    view = Utils.findRequiredView(source, R.id.btn_bill_query, "method 'btnClick'");
    viewBillQuery = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_detail_query, "method 'btnClick'");
    viewDetailQuery = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    AuditDataQueryActivity target = this.target;
    // target also serves as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_audit_type = null;
    target.tv_agency_name = null;
    target.tv_date = null;
    target.tv_time_duration = null;

    viewDate.setOnClickListener(null);
    viewDate = null;
    viewTimeDuration.setOnClickListener(null);
    viewTimeDuration = null;
    viewBillQuery.setOnClickListener(null);
    viewBillQuery = null;
    viewDetailQuery.setOnClickListener(null);
    viewDetailQuery = null;
  }
}
