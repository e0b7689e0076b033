/*
 * Binds the tab bar view to AuditTaskCreateActivity's tb field and fails with the quoted
 * description if the id is missing. unbind clears the field once and throws IllegalStateException
 * on a repeated call, because the stored target is already null.
 */
package com.belvalin.mobileaudit.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.belvalin.mobileaudit.R;

public class AuditTaskCreateActivity_ViewBinding implements Unbinder {
  private AuditTaskCreateActivity target;

  public AuditTaskCreateActivity_ViewBinding(AuditTaskCreateActivity target, View source) {
    this.target = target;

    target.tb = Utils.findRequiredViewAsType(source, R.id.tb, "field 'tb'", CommonTabLayout.class);
  }

  @Override
  public void unbind() {
    AuditTaskCreateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tb = null;
  }
}
