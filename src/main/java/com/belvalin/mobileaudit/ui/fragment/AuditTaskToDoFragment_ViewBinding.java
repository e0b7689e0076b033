/*
 * Assigns the fragment's view fields by resource id and routes clicks on the delete button to
 * btnClick; unbind clears each field and removes the listener.
 */
package com.belvalin.mobileaudit.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.belvalin.mobileaudit.R;

public class AuditTaskToDoFragment_ViewBinding implements Unbinder {
  private AuditTaskToDoFragment target;

  private View btnTaskDeleteView;

  public AuditTaskToDoFragment_ViewBinding(final AuditTaskToDoFragment target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'mRecyclerView'", RecyclerView.class);
    target.lv_delete_task = Utils.findRequiredViewAsType(source, R.id.lv_delete_task, "field 'lv_delete_task'", RelativeLayout.class);
    // The delete button is looked up once as a plain View so it can both fill the Button field and
    // hold the click listener. A missing id makes the lookup throw, with the quoted description in
    // the message.
    view = Utils.findRequiredView(source, R.id.btn_task_delete, "field 'btn_task_delete' and method 'btnClick'");
    target.btn_task_delete = Utils.castView(view, R.id.btn_task_delete, "field 'btn_task_delete'", Button.class);
    btnTaskDeleteView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before calling btnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    AuditTaskToDoFragment target = this.target;
    // A second unbind throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.lv_delete_task = null;
    target.btn_task_delete = null;
    target.refreshLayout = null;

    btnTaskDeleteView.setOnClickListener(null);
    btnTaskDeleteView = null;
  }
}
