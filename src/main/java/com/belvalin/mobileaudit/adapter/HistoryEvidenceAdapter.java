/*
 * Shows history evidence records as rows of creation time, file count and audit file type, with no
 * click targets or state of its own.
 */
package com.belvalin.mobileaudit.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvalin.mobileaudit.R;
import com.belvalin.mobileaudit.model.LocalMedia;

import java.util.List;

public class HistoryEvidenceAdapter extends BaseQuickAdapter<LocalMedia, BaseViewHolder> {

    private Context context;

    public HistoryEvidenceAdapter(Context context, int layoutResId, List<LocalMedia> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, LocalMedia item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder helper, LocalMedia item) {

        // The size is turned into text by concatenating it with an empty string, so it appears as
        // its plain value with no unit or formatting.
        helper.setText(R.id.tv_date, item.getCreateTime())
                .setText(R.id.tv_file_num, item.getSize() + "")
                .setText(R.id.tv_file_type, item.getAuditFileType());

    }
}
