/*
 * ButterKnife binding for LockPatternFixActivity. The constructor assigns the activity's five view
 * fields and routes taps on the repeat button to btnClick; unbind clears them again.
 */
package com.belvalin.mobileaudit.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvalin.mobileaudit.R;
import com.belvalin.mobileaudit.widget.LockPatternView;

public class LockPatternFixActivity_ViewBinding implements Unbinder {
  private LockPatternFixActivity target;

  private View viewRepeat;

  public LockPatternFixActivity_ViewBinding(final LockPatternFixActivity target, View source) {
    this.target = target;

    View view;
    target.id_text_lock_current_info = Utils.findRequiredViewAsType(source, R.id.id_text_lock_current_info, "field 'id_text_lock_current_info'", TextView.class);
    target.tv_tips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tv_tips'", TextView.class);
    target.tv_info = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tv_info'", TextView.class);
    target.id_lock_pattern_view = Utils.findRequiredViewAsType(source, R.id.id_lock_pattern_view, "field 'id_lock_pattern_view'", LockPatternView.class);
    // The repeat button is looked up once and used both for the field and for the click listener.
    // A missing id, or a view that is not a TextView, raises an exception.
    view = Utils.findRequiredView(source, R.id.id_btn_repeat, "field 'id_btn_repeat' and method 'btnClick'");
    target.id_btn_repeat = Utils.castView(view, R.id.id_btn_repeat, "field 'id_btn_repeat'", TextView.class);
    viewRepeat = view;
    // The debouncing listener drops clicks that arrive in quick succession, so one tap cannot run
    // refreshState twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.btnClick(clicked);
      }
    });
  }

  /**
   * Only one call is allowed; a second throws because target is already null. Afterwards the
   * activity's view fields are null, which its resetTask checks for.
   */
  @Override
  public void unbind() {
    LockPatternFixActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.id_text_lock_current_info = null;
    target.tv_tips = null;
    target.tv_info = null;
    target.id_lock_pattern_view = null;
    target.id_btn_repeat = null;

    viewRepeat.setOnClickListener(null);
    viewRepeat = null;
  }
}
