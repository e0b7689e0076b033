/*
 * Binds DocumentPrintActivity's five menu views to its btnClick method. Each view is looked up in
 * source by id, stored in its own field and given a debouncing click listener that forwards the
 * clicked view, so btnClick can branch on its id. No activity fields are filled, so unbind only
 * has to detach and drop these five listeners. Lookups use findRequiredView, so a layout lacking
 * any of the ids fails while binding.
 */
package com.belvalin.mobileaudit.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvalin.mobileaudit.R;

public class DocumentPrintActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private DocumentPrintActivity target;

  private View patrolRecordView;
  private View askRecordView;
  private View infoRegisterView;
  private View spotCheckView;
  private View textRightView;

  public DocumentPrintActivity_ViewBinding(final DocumentPrintActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.id_patrol_record, "method 'btnClick'");
    patrolRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_ask_record, "method 'btnClick'");
    askRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_info_register, "method 'btnClick'");
    infoRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_spot_check, "method 'btnClick'");
    spotCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_right, "method 'btnClick'");
    textRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws here before any view is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listeners stops clicks on views that still exist from reaching the activity
    // after unbind.
    patrolRecordView.setOnClickListener(null);
    patrolRecordView = null;
    askRecordView.setOnClickListener(null);
    askRecordView = null;
    infoRegisterView.setOnClickListener(null);
    infoRegisterView = null;
    spotCheckView.setOnClickListener(null);
    spotCheckView = null;
    textRightView.setOnClickListener(null);
    textRightView = null;
  }
}
