/*
 * Connects LoginActivity's layout to its fields and click handler. The constructor looks up the
 * two input fields and the login button in source, stores them on the target, and routes button
 * clicks through a debouncing listener to btnClick. unbind reverses this and may be called only
 * once.
 */
package com.belvalin.mobileaudit.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvalin.mobileaudit.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View btnLoginView;

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.et_user_name = Utils.findRequiredViewAsType(source, R.id.edit_userName, "field 'et_user_name'", EditText.class);
    target.et_user_psw = Utils.findRequiredViewAsType(source, R.id.edit_pwd, "field 'et_user_psw'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btn_login' and method 'btnClick'");
    target.btn_login = Utils.castView(view, R.id.btn_login, "field 'btn_login'", Button.class);
    // Kept so unbind can remove the listener after the target's fields are cleared.
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second call finds target null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_user_name = null;
    target.et_user_psw = null;
    target.btn_login = null;

    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
  }
}
