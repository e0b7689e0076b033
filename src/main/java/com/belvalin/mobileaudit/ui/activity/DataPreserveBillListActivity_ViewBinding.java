/*
 * Connects DataPreserveBillListActivity to its inflated layout. The constructor fills
 * mRecyclerView and tv_agency_name with views found in source, and sends clicks on the reset,
 * print and add views to target.btnClick, which tells them apart by view id. Lookups go through
 * Utils.findRequiredView, so a missing id fails at bind time rather than at first use. unbind
 * undoes all of this and may run only once.
 */
package com.belvalin.mobileaudit.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvalin.mobileaudit.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class DataPreserveBillListActivity_ViewBinding implements Unbinder {
  private DataPreserveBillListActivity target;

  /**
   * Kept only so unbind can remove their listeners.
   */
  private View resetBillView;
  private View printView;
  private View addBillView;

  public DataPreserveBillListActivity_ViewBinding(final DataPreserveBillListActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'mRecyclerView'", SwipeMenuRecyclerView.class);
    target.tv_agency_name = Utils.findRequiredViewAsType(source, R.id.tv_agency_name, "field 'tv_agency_name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_reset_bill, "method 'btnClick'");
    resetBillView = view;
    // Wraps the click in ButterKnife's debouncing listener, which ignores a click that follows
    // another within the same frame.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_print, "method 'btnClick'");
    printView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add_bill, "method 'btnClick'");
    addBillView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DataPreserveBillListActivity target = this.target;
    // Nulling target first makes a second unbind throw instead of clearing views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.tv_agency_name = null;

    resetBillView.setOnClickListener(null);
    resetBillView = null;
    printView.setOnClickListener(null);
    printView = null;
    addBillView.setOnClickListener(null);
    addBillView = null;
  }
}
