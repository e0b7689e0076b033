/*
 * Assigns the CustomJzvdStd with id videoplayer to VideoPlayingActivity's jzvdStd field, failing
 * at bind time if it is absent or of another type; unbind nulls it and throws on a second call.
 */
package com.belvalin.mobileaudit.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvalin.mobileaudit.R;
import com.belvalin.mobileaudit.widget.CustomJzvdStd;

public class VideoPlayingActivity_ViewBinding implements Unbinder {
  private VideoPlayingActivity target;

  public VideoPlayingActivity_ViewBinding(VideoPlayingActivity target, View source) {
    this.target = target;

    target.jzvdStd = Utils.findRequiredViewAsType(source, R.id.videoplayer, "field 'jzvdStd'", CustomJzvdStd.class);
  }

  @Override
  public void unbind() {
    VideoPlayingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.jzvdStd = null;
  }
}
