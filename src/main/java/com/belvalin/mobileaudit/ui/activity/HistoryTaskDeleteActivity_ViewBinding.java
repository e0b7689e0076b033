/*
 * Connects HistoryTaskDeleteActivity's annotated fields to views found under the given root view,
 * and sends clicks on the select-all text and the delete button to the activity's btnClick. Each
 * required lookup fails when the view is missing or has the wrong type. unbind clears the
 * activity's view fields and both listeners, then nulls its own target, so a second call throws.
 */
package com.belvalin.mobileaudit.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvalin.mobileaudit.R;

public class HistoryTaskDeleteActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value marks the bindings as already cleared.
   */
  private HistoryTaskDeleteActivity target;

  /**
   * Kept only so unbind can detach the click listener.
   */
  private View selectAllView;

  private View taskDeleteView;

  public HistoryTaskDeleteActivity_ViewBinding(final HistoryTaskDeleteActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'mRecyclerView'", RecyclerView.class);
    // One lookup serves both the field and the click binding for this view.
    view = Utils.findRequiredView(source, R.id.text_right, "field 'mSelectAll' and method 'btnClick'");
    target.mSelectAll = Utils.castView(view, R.id.text_right, "field 'mSelectAll'", TextView.class);
    selectAllView = view;
    // Clicks pass through DebouncingOnClickListener, which keeps rapid repeated taps from all
    // reaching btnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_task_delete, "field 'btn_task_delete' and method 'btnClick'");
    target.btn_task_delete = Utils.castView(view, R.id.btn_task_delete, "field 'btn_task_delete'", Button.class);
    taskDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    target.lv_delete_task = Utils.findRequiredViewAsType(source, R.id.lv_delete_task, "field 'lv_delete_task'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    HistoryTaskDeleteActivity target = this.target;
    // Guards against a second unbind, which would otherwise fail on the already-nulled view
    // references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mSelectAll = null;
    target.btn_task_delete = null;
    target.lv_delete_task = null;

    selectAllView.setOnClickListener(null);
    selectAllView = null;
    taskDeleteView.setOnClickListener(null);
    taskDeleteView = null;

    this.target = null;
  }
}
