/*
 * Assigns the confirm button and message view of a LoginErrorDialog from its inflated root view,
 * and unbind nulls both fields again.
 */
package com.belvalin.mobileaudit.widget.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvalin.mobileaudit.R;

public class LoginErrorDialog_ViewBinding implements Unbinder {
  private LoginErrorDialog target;

  public LoginErrorDialog_ViewBinding(LoginErrorDialog target, View source) {
    this.target = target;

    // Throws if either id is absent from the layout or the view is not a TextView.
    target.tv_confirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tv_confirm'", TextView.class);
    target.tv_error_msg = Utils.findRequiredViewAsType(source, R.id.tv_error_msg, "field 'tv_error_msg'", TextView.class);
  }

  @Override
  public void unbind() {
    LoginErrorDialog target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_confirm = null;
    target.tv_error_msg = null;
  }
}
