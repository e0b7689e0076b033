/*
 * Connects the layout's views to VideoRecordActivity's fields and sends clicks on the record
 * button, flash button and back arrow to its btnClick. The constructor looks up each view in
 * source and fails if a required view is missing or has the wrong type. unbind later clears those
 * fields and listeners, and each instance can be unbound only once.
 */
package com.belvalin.mobileaudit.ui.activity;

import android.view.SurfaceView;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvalin.mobileaudit.R;

public class VideoRecordActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; it is null after unbind, which marks the bindings as cleared.
   */
  private VideoRecordActivity target;

  /**
   * Clicked views are kept so that unbind can remove their listeners.
   */
  private View view2131689753;

  private View view2131689754;

  private View view2131689669;

  public VideoRecordActivity_ViewBinding(final VideoRecordActivity target, View source) {
    this.target = target;

    View view;
    target.mSurfaceView = Utils.findRequiredViewAsType(source, R.id.id_surfaceView, "field 'mSurfaceView'", SurfaceView.class);
    view = Utils.findRequiredView(source, R.id.iv_video_record, "field 'iv_video_record' and method 'btnClick'");
    target.iv_video_record = Utils.castView(view, R.id.iv_video_record, "field 'iv_video_record'", ImageView.class);
    view2131689753 = view;
    // DebouncingOnClickListener drops taps that come in quick succession, so a fast double tap is
    // less likely to start and stop recording at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_flashBtn, "field 'img_flashBtn' and method 'btnClick'");
    target.img_flashBtn = Utils.castView(view, R.id.img_flashBtn, "field 'img_flashBtn'", ImageView.class);
    view2131689754 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    target.mChronometer = Utils.findRequiredViewAsType(source, R.id.tv_chronometer, "field 'mChronometer'", Chronometer.class);
    // The back arrow has no field; only its listener is set.
    view = Utils.findRequiredView(source, R.id.iv_left_back, "method 'btnClick'");
    view2131689669 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    VideoRecordActivity target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSurfaceView = null;
    target.iv_video_record = null;
    target.img_flashBtn = null;
    target.mChronometer = null;

    // Clearing the listeners stops these views from holding the activity after unbinding.
    view2131689753.setOnClickListener(null);
    view2131689753 = null;
    view2131689754.setOnClickListener(null);
    view2131689754 = null;
    view2131689669.setOnClickListener(null);
    view2131689669 = null;
  }
}
