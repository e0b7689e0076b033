/*
 * Connects MaterialUploadDetailActivity's annotated fields and its btnClick handler to views found
 * in a source view. The constructor assigns the recycler, the select-all text, the upload button
 * and the five task detail texts, failing through Utils if a required view is missing or has the
 * wrong type. It also gives the select-all, upload and close views click listeners that all call
 * btnClick. unbind clears those fields and listeners and may run only once.
 */
package com.belvalin.mobileaudit.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvalin.mobileaudit.R;

public class MaterialUploadDetailActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets target to null, and that is how a second unbind is detected.
   */
  private MaterialUploadDetailActivity target;

  /**
   * The three clickable views are kept so that unbind can remove their listeners.
   */
  private View selectAllView;

  private View uploadView;

  private View closeView;

  public MaterialUploadDetailActivity_ViewBinding(final MaterialUploadDetailActivity target,
      View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_select_all, "field 'mSelectAll' and method 'btnClick'");
    target.mSelectAll = Utils.castView(view, R.id.tv_select_all, "field 'mSelectAll'", TextView.class);
    selectAllView = view;
    // DebouncingOnClickListener ignores a click that comes before the previous one has been
    // handled, which guards btnClick against double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.btnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_upload, "field 'btn_upload' and method 'btnClick'");
    target.btn_upload = Utils.castView(view, R.id.btn_upload, "field 'btn_upload'", Button.class);
    uploadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.btnClick(clicked);
      }
    });
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
    target.tv_audit_type = Utils.findRequiredViewAsType(source, R.id.tv_audit_type, "field 'tv_audit_type'", TextView.class);
    target.tv_area = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'tv_area'", TextView.class);
    target.tv_agency_name = Utils.findRequiredViewAsType(source, R.id.tv_agency_name, "field 'tv_agency_name'", TextView.class);
    target.tv_description = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tv_description'", TextView.class);
    // btn_close has no field in the activity; only its click handler is bound.
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'btnClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.btnClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    MaterialUploadDetailActivity target = this.target;
    // A second call throws because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSelectAll = null;
    target.btn_upload = null;
    target.tv_date = null;
    target.tv_audit_type = null;
    target.tv_area = null;
    target.tv_agency_name = null;
    target.tv_description = null;

    selectAllView.setOnClickListener(null);
    selectAllView = null;
    uploadView.setOnClickListener(null);
    uploadView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
