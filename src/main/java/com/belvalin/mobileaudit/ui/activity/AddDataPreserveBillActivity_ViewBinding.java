/*
 * Binds AddDataPreserveBillActivity's views. The constructor looks up the RecyclerView by id into
 * mRecyclerView and sends text_right clicks to btnClick through a debouncing listener; it fails at
 * once if either view is missing from source. unbind clears the activity reference, the field and
 * the click listener, and may be called only once per binding.
 */
package com.belvalin.mobileaudit.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvalin.mobileaudit.R;

public class AddDataPreserveBillActivity_ViewBinding implements Unbinder {
  private AddDataPreserveBillActivity target;

  private View textRightView;

  public AddDataPreserveBillActivity_ViewBinding(final AddDataPreserveBillActivity target,
      View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.text_right, "method 'btnClick'");
    textRightView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a quick double tap calls btnClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.btnClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    AddDataPreserveBillActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    // Removing the listener drops the anonymous class's hold on the activity, so the view no
    // longer keeps the activity reachable.
    textRightView.setOnClickListener(null);
    textRightView = null;
  }
}
