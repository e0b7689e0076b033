/*
 * Lists documents with their name and a fill-in status; a document counts as filled in once it has
 * at least one print picture. Filled-in rows get a dark status label registered as a child click
 * target, and other rows get a grey label whose click handler is cleared.
 */
package com.belvalin.mobileaudit.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvalin.mobileaudit.R;
import com.belvalin.mobileaudit.model.DocumentEntity;

import java.util.List;

public class DocumentAdapter extends BaseQuickAdapter<DocumentEntity, BaseViewHolder> {

    private Context context;

    public DocumentAdapter(Context context, int layoutResId, List<DocumentEntity> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, DocumentEntity item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder helper, final DocumentEntity item) {

        helper.setText(R.id.tv_documentTypeName, item.getDocumentName());

        TextView textView = helper.getView(R.id.tv_document_printStatus);
        // A null picture list and an empty one both count as not filled in.
        if (item.getPrintPicture() != null && item.getPrintPicture().size() > 0) {
            textView.setText("已填写");
            textView.setTextColor(Color.parseColor("#333333"));
            // Registers the status view with the adapter's child-click handling, so the adapter's
            // handler receives taps only from filled-in rows.
            helper.addOnClickListener(R.id.tv_document_printStatus);
        } else {
            textView.setText("未填写");
            textView.setTextColor(Color.parseColor("#999999"));
            // A recycled row may still hold the listener of a filled-in document.
            textView.setOnClickListener(null);
        }


    }
}
