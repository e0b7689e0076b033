/*
 * Wires the six menu controls of MainActivity's layout to its btnClick method, which tells them
 * apart by view id. The constructor finds each required view in source, keeps it in a field and
 * sets a debouncing listener that forwards the click. unbind drops the target and removes every
 * listener, and it may run only once.
 */
package com.belvalin.mobileaudit.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvalin.mobileaudit.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * One field per bound control, held only so unbind can remove its listener; nothing is written
   * to MainActivity's fields.
   */
  private View createTaskView;

  private View sceneAuditView;

  private View materialUploadView;

  private View taskCompleteView;

  private View historyRecordView;

  private View exitView;

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails at bind time if the id is missing from the layout, and the
    // description string names the method being bound.
    view = Utils.findRequiredView(source, R.id.btn_create_task, "method 'btnClick'");
    createTaskView = view;
    // The debouncing listener drops repeat clicks that arrive before it resets, so a quick double
    // tap reaches btnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_scene_audit, "method 'btnClick'");
    sceneAuditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_material_upload, "method 'btnClick'");
    materialUploadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_task_complete, "method 'btnClick'");
    taskCompleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_hostory_record, "method 'btnClick'");
    historyRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_exit, "method 'btnClick'");
    exitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // A second call throws because target is already null; the view fields below are also null by
    // then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    createTaskView.setOnClickListener(null);
    createTaskView = null;
    sceneAuditView.setOnClickListener(null);
    sceneAuditView = null;
    materialUploadView.setOnClickListener(null);
    materialUploadView = null;
    taskCompleteView.setOnClickListener(null);
    taskCompleteView = null;
    historyRecordView.setOnClickListener(null);
    historyRecordView = null;
    exitView.setOnClickListener(null);
    exitView = null;
  }
}
