/*
 * Finds the recycler view and the refresh layout in the source view and assigns them to
 * AuditObjectListActivity's fields; each lookup fails with the quoted field description if its id
 * is absent. unbind nulls both fields once and throws IllegalStateException if called again,
 * because the stored target is cleared on the first call.
 */
package com.belvalin.mobileaudit.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.belvalin.mobileaudit.R;

public class AuditObjectListActivity_ViewBinding implements Unbinder {
  private AuditObjectListActivity target;

  public AuditObjectListActivity_ViewBinding(AuditObjectListActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'mRecyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    AuditObjectListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.refreshLayout = null;
  }
}
