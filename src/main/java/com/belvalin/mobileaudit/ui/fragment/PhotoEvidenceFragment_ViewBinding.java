/*
 * Looks up the grid by id and assigns it to the fragment's mRecyclerView; a missing view makes the
 * constructor throw, naming the field in the message. unbind clears the field and throws
 * IllegalStateException when called a second time.
 */
package com.belvalin.mobileaudit.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvalin.mobileaudit.R;

public class PhotoEvidenceFragment_ViewBinding implements Unbinder {
  private PhotoEvidenceFragment target;

  public PhotoEvidenceFragment_ViewBinding(PhotoEvidenceFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PhotoEvidenceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
