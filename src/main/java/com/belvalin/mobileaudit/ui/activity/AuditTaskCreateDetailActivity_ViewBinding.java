/*
 * Binds the create-detail screen's four text views and its description field to
 * AuditTaskCreateDetailActivity, and routes clicks on the commit button to its btnClick. Every
 * lookup is required and fails with the quoted description when its id is missing. unbind runs
 * once: it clears the five fields, detaches and drops the commit button's listener, and throws
 * IllegalStateException on any later call.
 */
package com.belvalin.mobileaudit.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvalin.mobileaudit.R;

public class AuditTaskCreateDetailActivity_ViewBinding implements Unbinder {
  private AuditTaskCreateDetailActivity target;

  /**
   * Held only so unbind can remove the click listener; the button has no field in the activity.
   */
  private View viewCommit;

  public AuditTaskCreateDetailActivity_ViewBinding(final AuditTaskCreateDetailActivity target, View source) {
    this.target = target;

    View view;
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
    target.tv_audit_type = Utils.findRequiredViewAsType(source, R.id.tv_audit_type, "field 'tv_audit_type'", TextView.class);
    target.tv_area = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'tv_area'", TextView.class);
    target.tv_agency_name = Utils.findRequiredViewAsType(source, R.id.tv_agency_name, "field 'tv_agency_name'", TextView.class);
    target.edit_description = Utils.findRequiredViewAsType(source, R.id.edit_description, "field 'edit_description'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_commit, "method 'btnClick'");
    viewCommit = view;
    // The debouncing listener ignores clicks that come too soon after a previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    AuditTaskCreateDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_date = null;
    target.tv_audit_type = null;
    target.tv_area = null;
    target.tv_agency_name = null;
    target.edit_description = null;

    viewCommit.setOnClickListener(null);
    viewCommit = null;
  }
}
