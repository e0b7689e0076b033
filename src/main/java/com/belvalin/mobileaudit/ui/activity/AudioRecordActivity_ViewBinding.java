/*
 * Binds an AudioRecordActivity to its views: the chronometer and record button go into the
 * activity's fields, and both the record button and the back arrow send clicks to btnClick. unbind
 * clears those fields and listeners, and it throws if called a second time.
 */
package com.belvalin.mobileaudit.ui.activity;

import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvalin.mobileaudit.R;

public class AudioRecordActivity_ViewBinding implements Unbinder {
  private AudioRecordActivity target;

  private View viewIvAudioRecord;

  private View viewIvLeftBack;

  public AudioRecordActivity_ViewBinding(final AudioRecordActivity target, View source) {
    this.target = target;

    View view;
    target.mChronometer = Utils.findRequiredViewAsType(source, R.id.tv_chronometer, "field 'mChronometer'", Chronometer.class);
    // The record button is both a field and a click source, so one lookup feeds both the cast and
    // the listener.
    view = Utils.findRequiredView(source, R.id.iv_audio_record, "field 'iv_audio_record' and method 'btnClick'");
    target.iv_audio_record = Utils.castView(view, R.id.iv_audio_record, "field 'iv_audio_record'", ImageView.class);
    viewIvAudioRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    // The back arrow has no field in the activity; it is kept here only so that unbind can remove
    // its listener.
    view = Utils.findRequiredView(source, R.id.iv_left_back, "method 'btnClick'");
    viewIvLeftBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AudioRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mChronometer = null;
    target.iv_audio_record = null;

    viewIvAudioRecord.setOnClickListener(null);
    viewIvAudioRecord = null;
    viewIvLeftBack.setOnClickListener(null);
    viewIvLeftBack = null;
  }
}
