/*
 * Binds AudioEvidenceFragment's RecyclerView from the inflated layout and clears it again. The
 * constructor throws if the recycle view is missing or has another type, and unbind throws
 * IllegalStateException if it is called a second time.
 */
package com.belvalin.mobileaudit.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvalin.mobileaudit.R;

public class AudioEvidenceFragment_ViewBinding implements Unbinder {
  private AudioEvidenceFragment target;

  public AudioEvidenceFragment_ViewBinding(AudioEvidenceFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AudioEvidenceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
