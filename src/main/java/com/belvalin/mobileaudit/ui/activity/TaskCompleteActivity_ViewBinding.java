/*
 * Finds the RecyclerView and the SmartRefreshLayout by id in source and assigns them to
 * TaskCompleteActivity's fields; unbind nulls both and throws if it is called a second time.
 */
package com.belvalin.mobileaudit.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.belvalin.mobileaudit.R;

public class TaskCompleteActivity_ViewBinding implements Unbinder {
  private TaskCompleteActivity target;

  public TaskCompleteActivity_ViewBinding(TaskCompleteActivity target, View source) {
    this.target = target;

    // Both lookups fail at bind time when the id is missing or the view has another type, so
    // initData can use the fields without null checks.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'mRecyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    TaskCompleteActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.refreshLayout = null;
  }
}
