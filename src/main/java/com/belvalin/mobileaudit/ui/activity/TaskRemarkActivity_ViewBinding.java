/*
 * Binds the remark screen: et_remark_content goes into TaskRemarkActivity's field, and btn_close
 * and btn_commit both forward clicks to its btnClick through debouncing listeners. unbind nulls
 * the field, removes both listeners and throws if called twice.
 */
package com.belvalin.mobileaudit.ui.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvalin.mobileaudit.R;

public class TaskRemarkActivity_ViewBinding implements Unbinder {
  private TaskRemarkActivity target;

  /**
   * Kept only so unbind can detach the listeners, which hold a reference to the activity.
   */
  private View commitView;

  private View closeView;

  public TaskRemarkActivity_ViewBinding(final TaskRemarkActivity target, View source) {
    this.target = target;

    View view;
    target.et_remark_content = Utils.findRequiredViewAsType(source, R.id.et_remark_content, "field 'et_remark_content'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'btnClick'");
    closeView = view;
    // Both buttons share btnClick, which switches on the view id to choose between commit and
    // close.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_commit, "method 'btnClick'");
    commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    TaskRemarkActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_remark_content = null;

    closeView.setOnClickListener(null);
    closeView = null;
    commitView.setOnClickListener(null);
    commitView = null;
  }
}
