/*
 * Assigns the MultipleUnderlineTextView with id tv_result to TestActivity's field, failing at bind
 * time if it is missing or of another type; unbind nulls it and throws on a second call.
 */
package com.belvalin.mobileaudit.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvalin.mobileaudit.R;
import com.belvalin.mobileaudit.widget.MultipleUnderlineTextView;

public class TestActivity_ViewBinding implements Unbinder {
  private TestActivity target;

  public TestActivity_ViewBinding(TestActivity target, View source) {
    this.target = target;

    target.tv_result = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'tv_result'", MultipleUnderlineTextView.class);
  }

  @Override
  public void unbind() {
    TestActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_result = null;
  }
}
