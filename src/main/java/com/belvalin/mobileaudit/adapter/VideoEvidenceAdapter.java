/*
 * Shows video evidence rows with a Glide preview and creation time, in one of three modes fixed at
 * construction. Mode 0 shows local files with a delete button, mode 1 local files with a selection
 * icon, and mode 2 remote files with a delete button. The local modes also show a duration and
 * size line. The preview image is a click target in every mode, alongside the delete or check icon
 * for that mode.
 */
package com.belvalin.mobileaudit.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvalin.mobileaudit.R;
import com.belvalin.mobileaudit.model.LocalMedia;
import com.belvalin.mobileaudit.util.DurationUtils;
import com.belvalin.mobileaudit.util.FileSizeUtils;
import com.belvalin.mobileaudit.util.StringUtils;

import java.util.List;

public class VideoEvidenceAdapter extends BaseQuickAdapter<LocalMedia, BaseViewHolder> {

    private Context context;

    /**
     * Starts false, unlike the photo adapter, which takes the flag in its constructor. The delete
     * icon appears only after this is set and the rows are rebound.
     */
    public boolean deletable = false;

    /**
     * 0: local file with delete button, 1: local file with check box, 2: remote file with delete button
     */
    private int type;

    public VideoEvidenceAdapter(Context context, int layoutResId, List<LocalMedia> data, int type) {
        super(layoutResId, data);
        this.context = context;
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, LocalMedia item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder helper, LocalMedia item) {

        // Stays 0 when the path is blank, so the size part of the info line then reads "0.0M".
        double size = 0;
        ImageView img_pre = helper.getView(R.id.img_pre);
        TextView tv_video_info = helper.getView(R.id.tv_video_info);
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.video_loading_icon);
        options.error(R.drawable.video_loadfail_icon);

        helper.setText(R.id.tv_date, item.getCreateTime())
                .addOnClickListener(R.id.img_pre);
        if (type == 0) {
            // Glide is given the raw path string rather than a File.
            Glide.with(context).load(item.getPath()).apply(options).into(img_pre);
            if (StringUtils.isNotBlank(item.getPath())) {
                // The size comes from FileSizeUtils.getFileSize with argument 3 and is shown with
                // an M suffix. Being a double, it is concatenated in decimal form, so 2.5 shows as
                // "2.5M".
                size = FileSizeUtils.getFileSize(item.getPath(), 3);
            }
            tv_video_info.setText(DurationUtils.formatDuration(item.getDuration()) + " / " + size + "M");
            ImageView delete = helper.getView(R.id.iv_delete);
            if (deletable) {
                delete.setVisibility(View.VISIBLE);
            } else {
                delete.setVisibility(View.INVISIBLE);
            }
            // The delete icon is registered for clicks whatever the deletable flag holds.
            helper.addOnClickListener(R.id.iv_delete);
        } else if (type == 1) {
            Glide.with(context).load(item.getPath()).apply(options).into(img_pre);
            if (StringUtils.isNotBlank(item.getPath())) {
                size = FileSizeUtils.getFileSize(item.getPath(), 3);
            }
            tv_video_info.setText(DurationUtils.formatDuration(item.getDuration()) + " / " + size + "M");
            helper.addOnClickListener(R.id.check_box);
            ImageView imageView = helper.getView(R.id.check_box);
            imageView.setVisibility(View.VISIBLE);
            // Both branches set an image, so a recycled row shows an icon for this item's state.
            if (item.isSelect()) {
                imageView.setImageResource(R.drawable.evidence_file_unselect);
            } else {
                imageView.setImageResource(R.drawable.evidence_file_select);
            }
        } else if (type == 2) {

            // In remote mode the path is appended to the server base from the system property
            // audit.server.url, or a fixed default. No duration or size is computed, and
            // tv_video_info is not set in this mode.
            Glide.with(context).load(System.getProperty("audit.server.url", "http://evidence-server.example:8080") + item.getPath()).apply(options).into(img_pre);

            ImageView delete = helper.getView(R.id.iv_delete);
            if (deletable) {
                delete.setVisibility(View.VISIBLE);
            } else {
                delete.setVisibility(View.INVISIBLE);
            }
            helper.addOnClickListener(R.id.iv_delete);
        }


    }

    /**
     * Only stores the flag; call one of the adapter's notify methods afterwards so bound rows show
     * or hide the delete icon.
     */
    public void setDeletable(boolean deletable) {
        this.deletable = deletable;
    }

}
