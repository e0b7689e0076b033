/*
 * Connects SceneCheckBillListActivity to its layout: the constructor looks up the list and
 * agency-name views into the activity's fields and sends clicks on the reset, print and add views
 * to btnClick, and unbind reverses all of it.
 */
package com.belvalin.mobileaudit.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvalin.mobileaudit.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class SceneCheckBillListActivity_ViewBinding implements Unbinder {
  private SceneCheckBillListActivity target;

  /**
   * The clickable views are kept so that unbind can remove their listeners.
   */
  private View resetBillView;

  private View printView;

  private View addBillView;

  public SceneCheckBillListActivity_ViewBinding(final SceneCheckBillListActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the view is missing or has the wrong type, naming the
    // field in its message.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'mRecyclerView'", SwipeMenuRecyclerView.class);
    target.tv_agency_name = Utils.findRequiredViewAsType(source, R.id.tv_agency_name, "field 'tv_agency_name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_reset_bill, "method 'btnClick'");
    resetBillView = view;
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled, so one fast double tap cannot start two prints or two add screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_print, "method 'btnClick'");
    printView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add_bill, "method 'btnClick'");
    addBillView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SceneCheckBillListActivity target = this.target;
    // A second unbind throws, because the target is set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.tv_agency_name = null;

    // Listeners are removed before the view references are dropped, so the views no longer call
    // back into the activity.
    resetBillView.setOnClickListener(null);
    resetBillView = null;
    printView.setOnClickListener(null);
    printView = null;
    addBillView.setOnClickListener(null);
    addBillView = null;
  }
}
