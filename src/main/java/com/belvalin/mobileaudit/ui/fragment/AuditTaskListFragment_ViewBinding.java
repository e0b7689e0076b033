/*
 * Binds AuditTaskListFragment's RecyclerView and SmartRefreshLayout from the inflated layout and
 * clears them on unbind. Both views are required, so the constructor throws if either id is
 * missing or has another type. Calling unbind a second time throws IllegalStateException because
 * the target has already been nulled.
 */
package com.belvalin.mobileaudit.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.belvalin.mobileaudit.R;

public class AuditTaskListFragment_ViewBinding implements Unbinder {
  private AuditTaskListFragment target;

  public AuditTaskListFragment_ViewBinding(AuditTaskListFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'mRecyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    AuditTaskListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.refreshLayout = null;
  }
}
