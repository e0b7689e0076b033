/*
 * Connects HistoryTaskDetailActivity's eight annotated view fields to required views under the
 * given root view, and sends clicks on the query-detail view to the activity's btnClick. Each
 * required lookup fails when the view is missing or has the wrong type. unbind clears those fields
 * and the click listener, then nulls its own target, so calling it a second time throws.
 */
package com.belvalin.mobileaudit.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvalin.mobileaudit.R;

public class HistoryTaskDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value marks the bindings as already cleared.
   */
  private HistoryTaskDetailActivity target;

  /**
   * The only reference to the query-detail view, kept so unbind can remove its listener.
   */
  private View queryDetailView;

  public HistoryTaskDetailActivity_ViewBinding(final HistoryTaskDetailActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'mRecyclerView'", RecyclerView.class);
    target.document_recycle = Utils.findRequiredViewAsType(source, R.id.document_recycle, "field 'document_recycle'", RecyclerView.class);
    target.tv_complete_date = Utils.findRequiredViewAsType(source, R.id.tv_complete_date, "field 'tv_complete_date'", TextView.class);
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
    target.tv_audit_type = Utils.findRequiredViewAsType(source, R.id.tv_audit_type, "field 'tv_audit_type'", TextView.class);
    target.tv_area = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'tv_area'", TextView.class);
    target.tv_agency_name = Utils.findRequiredViewAsType(source, R.id.tv_agency_name, "field 'tv_agency_name'", TextView.class);
    target.tv_description = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tv_description'", TextView.class);
    // This view has a click binding but no field in the activity, so it is only assigned here.
    view = Utils.findRequiredView(source, R.id.tv_query_detail, "method 'btnClick'");
    queryDetailView = view;
    // Clicks pass through DebouncingOnClickListener, which keeps rapid repeated taps from all
    // reaching btnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HistoryTaskDetailActivity target = this.target;
    // Guards against a second unbind, which would otherwise fail on the nulled queryDetailView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.document_recycle = null;
    target.tv_complete_date = null;
    target.tv_date = null;
    target.tv_audit_type = null;
    target.tv_area = null;
    target.tv_agency_name = null;
    target.tv_description = null;

    queryDetailView.setOnClickListener(null);
    queryDetailView = null;

    this.target = null;
  }
}
