/*
 * Binds DataBillQueryActivity's RecyclerView to the layout and clears the field again on unbind.
 */
package com.belvalin.mobileaudit.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvalin.mobileaudit.R;

public class DataBillQueryActivity_ViewBinding implements Unbinder {
    private DataBillQueryActivity target;

    public DataBillQueryActivity_ViewBinding(DataBillQueryActivity target, View source) {
        this.target = target;

        // This lookup is required, so a layout missing the recycle id makes ButterKnife throw here
        // instead of leaving the field null.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        DataBillQueryActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mRecyclerView = null;
    }
}
