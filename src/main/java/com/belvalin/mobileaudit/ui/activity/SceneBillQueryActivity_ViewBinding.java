/*
 * Binds SceneBillQueryActivity's recycler view and goods-name search box from its layout, and
 * sends clicks on the back icon to btnClick through a debouncing listener. The back icon has no
 * field in the activity, so its view is kept in backView only so that unbind can remove its
 * listener. unbind nulls the bound fields and detaches that listener; a second call throws
 * IllegalStateException because target is already null.
 */
package com.belvalin.mobileaudit.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvalin.mobileaudit.R;

public class SceneBillQueryActivity_ViewBinding implements Unbinder {
  private SceneBillQueryActivity target;

  private View backView;

  public SceneBillQueryActivity_ViewBinding(final SceneBillQueryActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'mRecyclerView'", RecyclerView.class);
    target.et_goodsName_search = Utils.findRequiredViewAsType(source, R.id.et_scene_goods_name_search, "field 'et_goodsName_search'", EditText.class);
    // The lookup fails if R.id.iv_left_back is missing, and the error message names the btnClick
    // method it was needed for.
    view = Utils.findRequiredView(source, R.id.iv_left_back, "method 'btnClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SceneBillQueryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.et_goodsName_search = null;

    // Detaching the listener stops later clicks from calling btnClick on an activity whose
    // bindings are cleared.
    backView.setOnClickListener(null);
    backView = null;
  }
}
