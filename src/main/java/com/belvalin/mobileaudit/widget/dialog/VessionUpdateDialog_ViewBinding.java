/*
 * Binds the message view, action button and close icon of a VessionUpdateDialog from its inflated
 * root view, and clears those three fields on unbind.
 */
package com.belvalin.mobileaudit.widget.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvalin.mobileaudit.R;

public class VessionUpdateDialog_ViewBinding implements Unbinder {
  private VessionUpdateDialog target;

  public VessionUpdateDialog_ViewBinding(VessionUpdateDialog target, View source) {
    this.target = target;

    target.tv_update_msg = Utils.findRequiredViewAsType(source, R.id.tv_update_msg, "field 'tv_update_msg'", TextView.class);
    // A missing id, or a view that is not a Button, makes this lookup throw, so the layout must
    // declare btn_vession_update as a Button.
    target.btn_vession_update = Utils.findRequiredViewAsType(source, R.id.btn_vession_update, "field 'btn_vession_update'", Button.class);
    target.iv_update_cancel = Utils.findRequiredViewAsType(source, R.id.iv_update_cancel, "field 'iv_update_cancel'", ImageView.class);
  }

  @Override
  public void unbind() {
    VessionUpdateDialog target = this.target;
    // unbind can succeed only once; target is nulled right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_update_msg = null;
    target.btn_vession_update = null;
    target.iv_update_cancel = null;
  }
}
