/*
 * Wires AuditTaskCreateFragment's views from the inflated layout. Six fields are assigned by id,
 * and the audit type, area and commit views also get a DebouncingOnClickListener that forwards the
 * click to btnClick. The constructor throws if any required view is missing or has the wrong type.
 * unbind nulls the fields, detaches the three listeners and drops the view references kept for
 * that purpose; a second call throws IllegalStateException.
 */
package com.belvalin.mobileaudit.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvalin.mobileaudit.R;

public class AuditTaskCreateFragment_ViewBinding implements Unbinder {
  private AuditTaskCreateFragment target;

  /**
   * These three views are kept only so unbind can remove their listeners; the commit button has no
   * field in the fragment.
   */
  private View auditTypeView;

  private View areaView;

  private View commitView;

  public AuditTaskCreateFragment_ViewBinding(final AuditTaskCreateFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_audit_type, "field 'tv_audit_type' and method 'btnClick'");
    target.tv_audit_type = Utils.castView(view, R.id.tv_audit_type, "field 'tv_audit_type'", TextView.class);
    auditTypeView = view;
    // Debouncing drops a repeat tap that arrives before the first is handled, so a double tap does
    // not open the picker twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.btnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_area, "field 'tv_area' and method 'btnClick'");
    target.tv_area = Utils.castView(view, R.id.tv_area, "field 'tv_area'", TextView.class);
    areaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.btnClick(clicked);
      }
    });
    target.edit_agency_name = Utils.findRequiredViewAsType(source, R.id.edit_agency_name, "field 'edit_agency_name'", EditText.class);
    target.edit_idcard = Utils.findRequiredViewAsType(source, R.id.edit_idcard, "field 'edit_idcard'", EditText.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_idcard = Utils.findRequiredViewAsType(source, R.id.tv_idcard, "field 'tv_idcard'", TextView.class);
    // The commit button is looked up only for its click handler and is not stored in the fragment.
    view = Utils.findRequiredView(source, R.id.btn_commit, "method 'btnClick'");
    commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.btnClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    AuditTaskCreateFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_audit_type = null;
    target.tv_area = null;
    target.edit_agency_name = null;
    target.edit_idcard = null;
    target.tv_name = null;
    target.tv_idcard = null;

    // Listeners are detached before the references are dropped, so the views no longer reach the
    // fragment through them.
    auditTypeView.setOnClickListener(null);
    auditTypeView = null;
    areaView.setOnClickListener(null);
    areaView = null;
    commitView.setOnClickListener(null);
    commitView = null;
  }
}
