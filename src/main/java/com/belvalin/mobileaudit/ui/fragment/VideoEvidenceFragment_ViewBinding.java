/*
 * Binds VideoEvidenceFragment's mRecyclerView to the view with id recycle, failing if it is
 * absent, and clears that field on unbind.
 */
package com.belvalin.mobileaudit.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvalin.mobileaudit.R;

public class VideoEvidenceFragment_ViewBinding implements Unbinder {
  private VideoEvidenceFragment target;

  public VideoEvidenceFragment_ViewBinding(VideoEvidenceFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    VideoEvidenceFragment target = this.target;
    // Clearing target first makes a second unbind throw rather than run again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
