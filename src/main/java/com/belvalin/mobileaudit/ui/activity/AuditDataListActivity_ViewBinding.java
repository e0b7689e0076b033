/*
 * Binds an AuditDataListActivity to its RecyclerView and SmartRefreshLayout by id, throwing at
 * construction if either is missing, and nulls both fields on unbind. A second unbind throws
 * because the target is already cleared.
 */
package com.belvalin.mobileaudit.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.belvalin.mobileaudit.R;

public class AuditDataListActivity_ViewBinding implements Unbinder {
  private AuditDataListActivity target;

  public AuditDataListActivity_ViewBinding(AuditDataListActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'mRecyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    AuditDataListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.refreshLayout = null;
  }
}
