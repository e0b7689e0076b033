/*
 * ButterKnife binding for LockPatternActivity. The constructor fills the activity's two view
 * fields and routes clicks on the account-login and forgot-password links to btnClick; unbind
 * reverses all of it.
 */
package com.belvalin.mobileaudit.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvalin.mobileaudit.R;
import com.belvalin.mobileaudit.widget.LockPatternView;

public class LockPatternActivity_ViewBinding implements Unbinder {
  private LockPatternActivity target;

  private View viewUseAccountLogin;

  private View viewForgetPassword;

  /**
   * Each lookup throws if the id is absent from the inflated layout or has the wrong type, so the
   * layout must contain all four ids. The debouncing listeners drop clicks that arrive in quick
   * succession, so one tap cannot trigger btnClick twice.
   */
  public LockPatternActivity_ViewBinding(final LockPatternActivity target, View source) {
    this.target = target;

    View view;
    target.id_lock_pattern_view = Utils.findRequiredViewAsType(source, R.id.id_lock_pattern_view, "field 'id_lock_pattern_view'", LockPatternView.class);
    target.id_text_lock_current_info = Utils.findRequiredViewAsType(source, R.id.id_text_lock_current_info, "field 'id_text_lock_current_info'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_use_account_login, "method 'btnClick'");
    viewUseAccountLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.btnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_text_forget_password, "method 'btnClick'");
    viewForgetPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.btnClick(clicked);
      }
    });
  }

  /**
   * Can run only once: a second call throws because target was already cleared. Nulling the
   * activity's fields is the case LockPatternActivity's resetTask guards against when it fires
   * late.
   */
  @Override
  public void unbind() {
    LockPatternActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.id_lock_pattern_view = null;
    target.id_text_lock_current_info = null;

    viewUseAccountLogin.setOnClickListener(null);
    viewUseAccountLogin = null;
    viewForgetPassword.setOnClickListener(null);
    viewForgetPassword = null;
  }
}
