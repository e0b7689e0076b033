/*
 * Binds the title TextView of AuditTaskListActivity and releases it again on unbind.
 */
package com.belvalin.mobileaudit.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvalin.mobileaudit.R;

public class AuditTaskListActivity_ViewBinding implements Unbinder {
    private AuditTaskListActivity target;

    public AuditTaskListActivity_ViewBinding(AuditTaskListActivity target, View source) {
        this.target = target;

        // This lookup is required, so a layout without tv_title makes ButterKnife throw here.
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    }

    @Override
    public void unbind() {
        AuditTaskListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.tv_title = null;
    }
}
