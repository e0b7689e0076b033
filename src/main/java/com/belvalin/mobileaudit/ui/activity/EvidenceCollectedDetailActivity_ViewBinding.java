/*
 * Binds the detail activity's views: the constructor finds the tab layout and the right-hand text
 * view in the source view, stores them in the activity's fields, and sends clicks on the text view
 * through a debouncing listener to btnClick. unbind undoes this only once, clearing the fields and
 * the listener; a second call throws because target is already null.
 */
package com.belvalin.mobileaudit.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.belvalin.mobileaudit.R;

public class EvidenceCollectedDetailActivity_ViewBinding implements Unbinder {
  private EvidenceCollectedDetailActivity target;

  private View viewTextRight;

  public EvidenceCollectedDetailActivity_ViewBinding(final EvidenceCollectedDetailActivity target,
      View source) {
    this.target = target;

    View view;
    target.tb = Utils.findRequiredViewAsType(source, R.id.tb, "field 'tb'", CommonTabLayout.class);
    view = Utils.findRequiredView(source, R.id.text_right, "field 'text_right' and method 'btnClick'");
    target.text_right = Utils.castView(view, R.id.text_right, "field 'text_right'", TextView.class);
    // Kept so that unbind can remove the click listener, since by then the activity's own field
    // has been set to null.
    viewTextRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    EvidenceCollectedDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tb = null;
    target.text_right = null;

    viewTextRight.setOnClickListener(null);
    viewTextRight = null;
  }
}
