/*
 * Binds SceneAuditActivity's tab bar and right-hand text view from its layout and sends clicks on
 * that text view to btnClick through a debouncing listener. One lookup of R.id.text_right serves
 * both the tv_edit field and the click method. unbind nulls the fields and detaches the listener;
 * a second call throws IllegalStateException because target is already null.
 */
package com.belvalin.mobileaudit.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.belvalin.mobileaudit.R;

public class SceneAuditActivity_ViewBinding implements Unbinder {
  private SceneAuditActivity target;

  private View textRightView;

  public SceneAuditActivity_ViewBinding(final SceneAuditActivity target, View source) {
    this.target = target;

    View view;
    target.tb = Utils.findRequiredViewAsType(source, R.id.tb, "field 'tb'", CommonTabLayout.class);
    view = Utils.findRequiredView(source, R.id.text_right, "field 'tv_edit' and method 'btnClick'");
    target.tv_edit = Utils.castView(view, R.id.text_right, "field 'tv_edit'", TextView.class);
    // Kept here so unbind can detach the listener after the activity's tv_edit field has been
    // cleared.
    textRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SceneAuditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tb = null;
    target.tv_edit = null;

    textRightView.setOnClickListener(null);
    textRightView = null;
  }
}
