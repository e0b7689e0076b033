/*
 * Lists evidence file groups for upload, each row showing the creation date, a selected/total
 * count, a formatted size, a file-kind label and a selection icon. Three child views are
 * registered as click targets, so the adapter's child-click handler can tell a check-box tap, a
 * file-check tap and a size tap apart by view id.
 */
package com.belvalin.mobileaudit.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvalin.mobileaudit.R;
import com.belvalin.mobileaudit.model.EvidenceFileEntity;
import com.belvalin.mobileaudit.util.FileSizeUtils;

import java.util.List;

public class MaterialUploadDetailAdapter extends BaseQuickAdapter<EvidenceFileEntity, BaseViewHolder> {

    private Context context;

    public MaterialUploadDetailAdapter(Context context, int layoutResId, List<EvidenceFileEntity> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, EvidenceFileEntity item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder helper, EvidenceFileEntity item) {
        // The count reads selected over total, so 3 selected out of 10 shows "3/10". The size goes
        // through FileSizeUtils.formatSize rather than being shown raw.
        helper.setText(R.id.tv_date, item.getCreateDate())
                .setText(R.id.tv_file_num, item.getSelectNum() + "/" + item.getTotalNum())
                .setText(R.id.tv_file_size, FileSizeUtils.formatSize(item.getSize()))
                .addOnClickListener(R.id.linear_check_box)
                .addOnClickListener(R.id.iv_check_file)
                .addOnClickListener(R.id.tv_file_size);
        TextView tv_file_type = helper.getView(R.id.tv_file_type);
        // 1: image, 2: video, otherwise audio
        if (item.getFileType() == 1) {
            tv_file_type.setText("图片");
        } else if (item.getFileType() == 2) {
            tv_file_type.setText("视频");
        } else {
            tv_file_type.setText("音频");
        }
        ImageView imageView = helper.getView(R.id.check_box);
        // Both branches set an image, so a recycled row is reset to this item's selected state.
        if (item.isSelect()) {
            imageView.setImageResource(R.drawable.evidence_file_select);
        } else {
            imageView.setImageResource(R.drawable.evidence_file_unselect);
        }
    }

}
