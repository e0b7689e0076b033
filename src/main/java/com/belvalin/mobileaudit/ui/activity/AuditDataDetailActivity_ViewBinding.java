/*
 * Binds an AuditDataDetailActivity to its two layout stubs and its title view by id, and throws at
 * construction if any of them is missing from the layout. unbind nulls those three fields and
 * throws if the binding was already cleared. No click listeners are set, so there is nothing else
 * to release.
 */
package com.belvalin.mobileaudit.ui.activity;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvalin.mobileaudit.R;

public class AuditDataDetailActivity_ViewBinding implements Unbinder {
  private AuditDataDetailActivity target;

  public AuditDataDetailActivity_ViewBinding(AuditDataDetailActivity target, View source) {
    this.target = target;

    target.id_container_bill_detail = Utils.findRequiredViewAsType(source, R.id.id_container_bill_detail, "field 'id_container_bill_detail'", ViewStub.class);
    target.id_container_audit_data_detail = Utils.findRequiredViewAsType(source, R.id.id_container_audit_data_detail, "field 'id_container_audit_data_detail'", ViewStub.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
  }

  @Override
  public void unbind() {
    AuditDataDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.id_container_bill_detail = null;
    target.id_container_audit_data_detail = null;
    target.tv_title = null;
  }
}
