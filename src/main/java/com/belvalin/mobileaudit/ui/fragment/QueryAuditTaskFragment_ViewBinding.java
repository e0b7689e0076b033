/*
 * Connects QueryAuditTaskFragment's annotated fields and click method to views in its layout. The
 * constructor looks up each view by id, failing if a required one is missing, and stores it in the
 * fragment's package-visible field. It then points the three clickable views at btnClick through
 * debouncing listeners. unbind reverses all of this, so the views and the fragment no longer
 * reference each other.
 */
package com.belvalin.mobileaudit.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvalin.mobileaudit.R;

public class QueryAuditTaskFragment_ViewBinding implements Unbinder {
  private QueryAuditTaskFragment target;

  private View selectDateView;

  private View auditTypeView;

  private View queryView;

  public QueryAuditTaskFragment_ViewBinding(final QueryAuditTaskFragment target, View source) {
    this.target = target;

    // Reused for each clickable lookup, so the listener can be attached and the reference kept for
    // unbind.
    View view;
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_select_date, "field 'tv_select_date' and method 'btnClick'");
    target.tv_select_date = Utils.castView(view, R.id.tv_select_date, "field 'tv_select_date'", TextView.class);
    selectDateView = view;
    // Each listener passes the clicked view to btnClick, which tells the three apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_audit_type, "field 'tv_audit_type' and method 'btnClick'");
    target.tv_audit_type = Utils.castView(view, R.id.tv_audit_type, "field 'tv_audit_type'", TextView.class);
    auditTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
    target.edit_agency_name = Utils.findRequiredViewAsType(source, R.id.edit_agency_name, "field 'edit_agency_name'", EditText.class);
    target.linear_date = Utils.findRequiredViewAsType(source, R.id.linear_date, "field 'linear_date'", LinearLayout.class);
    target.linear_select = Utils.findRequiredViewAsType(source, R.id.linear_select, "field 'linear_select'", LinearLayout.class);
    // btn_query has no field in the fragment, only the click method, so queryView is its only
    // stored reference.
    view = Utils.findRequiredView(source, R.id.btn_query, "method 'btnClick'");
    queryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    QueryAuditTaskFragment target = this.target;
    // target is cleared first, so a second unbind fails with this exception instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_date = null;
    target.tv_select_date = null;
    target.tv_audit_type = null;
    target.edit_agency_name = null;
    target.linear_date = null;
    target.linear_select = null;

    // Detaching the listeners removes the views' path back to the fragment through btnClick.
    selectDateView.setOnClickListener(null);
    selectDateView = null;
    auditTypeView.setOnClickListener(null);
    auditTypeView = null;
    queryView.setOnClickListener(null);
    queryView = null;
  }
}
