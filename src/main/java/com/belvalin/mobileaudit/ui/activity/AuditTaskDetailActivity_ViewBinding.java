/*
 * Wires AuditTaskDetailActivity's five text fields and four click targets to the inflated layout,
 * and undoes that wiring on unbind.
 */
package com.belvalin.mobileaudit.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvalin.mobileaudit.R;

public class AuditTaskDetailActivity_ViewBinding implements Unbinder {
    /**
     * Set to null in unbind; a null target marks the bindings as already released.
     */
    private AuditTaskDetailActivity target;

    /**
     * Kept only so that unbind can detach the listeners set on these views.
     */
    private View viewBrowseInformation;
    private View viewEvidenceCollection;
    private View viewDocumentPrint;
    private View viewTextRight;

    /**
     * Every lookup is required, so a layout lacking any of these ids makes ButterKnife throw
     * inside the constructor rather than leave a null field. All four click targets share
     * btnClick, which tells them apart by view id.
     */
    public AuditTaskDetailActivity_ViewBinding(final AuditTaskDetailActivity target, View source) {
        this.target = target;

        View view;
        target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
        target.tv_audit_type = Utils.findRequiredViewAsType(source, R.id.tv_audit_type, "field 'tv_audit_type'", TextView.class);
        target.tv_area = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'tv_area'", TextView.class);
        target.tv_agency_name = Utils.findRequiredViewAsType(source, R.id.tv_agency_name, "field 'tv_agency_name'", TextView.class);
        target.tv_description = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tv_description'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_browse_information, "method 'btnClick'");
        viewBrowseInformation = view;
        // DebouncingOnClickListener drops a second click that arrives before its debounce resets.
        // This keeps a double tap from opening the same screen or starting the same submission
        // twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_evidence_collection, "method 'btnClick'");
        viewEvidenceCollection = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_document_print, "method 'btnClick'");
        viewDocumentPrint = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.text_right, "method 'btnClick'");
        viewTextRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        AuditTaskDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.tv_date = null;
        target.tv_audit_type = null;
        target.tv_area = null;
        target.tv_agency_name = null;
        target.tv_description = null;

        // Removing the listeners means the views no longer hold the anonymous listeners, which
        // reference the activity.
        viewBrowseInformation.setOnClickListener(null);
        viewBrowseInformation = null;
        viewEvidenceCollection.setOnClickListener(null);
        viewEvidenceCollection = null;
        viewDocumentPrint.setOnClickListener(null);
        viewDocumentPrint = null;
        viewTextRight.setOnClickListener(null);
        viewTextRight = null;
    }
}
