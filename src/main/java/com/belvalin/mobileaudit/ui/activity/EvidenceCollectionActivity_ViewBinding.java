/*
 * Binds EvidenceCollectionActivity's views. The constructor finds the tab layout and the edit text
 * view in the source view, and links the edit view and the video, audio and photo containers to
 * btnClick through debouncing listeners. unbind clears the two fields and all four listeners
 * exactly once; a second call throws.
 */
package com.belvalin.mobileaudit.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.belvalin.mobileaudit.R;

public class EvidenceCollectionActivity_ViewBinding implements Unbinder {
  private EvidenceCollectionActivity target;

  /**
   * These four references let unbind remove the listeners after the activity's fields have been
   * cleared.
   */
  private View viewVideoEvidence;

  private View viewAudioEvidence;

  private View viewPhotoEvidence;

  private View viewTextRight;

  public EvidenceCollectionActivity_ViewBinding(final EvidenceCollectionActivity target,
      View source) {
    this.target = target;

    View view;
    target.tb = Utils.findRequiredViewAsType(source, R.id.tb, "field 'tb'", CommonTabLayout.class);
    // text_right is both a field, tv_edit, and a click source, so it is looked up once and used
    // for both.
    view = Utils.findRequiredView(source, R.id.text_right, "field 'tv_edit' and method 'btnClick'");
    target.tv_edit = Utils.castView(view, R.id.text_right, "field 'tv_edit'", TextView.class);
    viewTextRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
    // The three evidence containers only need click handling, so they are found but never stored
    // in the activity.
    view = Utils.findRequiredView(source, R.id.linear_video_evidence, "method 'btnClick'");
    viewVideoEvidence = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_audio_evidence, "method 'btnClick'");
    viewAudioEvidence = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_photo_evidence, "method 'btnClick'");
    viewPhotoEvidence = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    EvidenceCollectionActivity target = this.target;
    // A null target means unbind has already run, so a second call fails instead of touching views
    // that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tb = null;
    target.tv_edit = null;

    viewTextRight.setOnClickListener(null);
    viewTextRight = null;
    viewVideoEvidence.setOnClickListener(null);
    viewVideoEvidence = null;
    viewAudioEvidence.setOnClickListener(null);
    viewAudioEvidence = null;
    viewPhotoEvidence.setOnClickListener(null);
    viewPhotoEvidence = null;
  }
}
