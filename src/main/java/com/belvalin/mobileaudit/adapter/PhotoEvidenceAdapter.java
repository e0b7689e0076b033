/*
 * Shows photo evidence thumbnails with Glide in one of three modes fixed at construction. Mode 0
 * shows local files with a delete button, mode 1 local files with a selection icon, and mode 2
 * server-hosted files with a delete button. Every mode uses the same placeholder and error images
 * with animation turned off. Any other type leaves the image view unloaded.
 */
package com.belvalin.mobileaudit.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvalin.mobileaudit.R;
import com.belvalin.mobileaudit.model.LocalMedia;

import java.io.File;
import java.util.List;

public class PhotoEvidenceAdapter extends BaseQuickAdapter<LocalMedia, BaseViewHolder> {

    private Context context;

    public boolean deletable;
    /**
     * 0: local file with delete button, 1: local file with check box, 2: remote file with delete button
     */
    private int type;

    public PhotoEvidenceAdapter(Context context, boolean deletable, int layoutResId, List<LocalMedia> data, int type) {
        super(layoutResId, data);
        this.context = context;
        this.deletable = deletable;
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, LocalMedia item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder helper, LocalMedia item) {

        ImageView img_photo = helper.getView(R.id.img_photo);

        // A fresh options object is built for each bind: the placeholder shows while loading, and
        // the error image replaces it if the load fails.
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.photo_loading);
        options.error(R.drawable.photo_load_fail);
        options.dontAnimate();

        if (type == 0) {
            // Treats the item path as a local file system path.
            File file = new File(item.getPath());
            Glide.with(context).load(file).apply(options).into(img_photo);

            ImageView delete = helper.getView(R.id.iv_delete);
            // The delete icon is registered for clicks whatever its visibility. INVISIBLE, unlike
            // GONE, keeps the icon's space, so rows keep the same size in both states.
            helper.addOnClickListener(R.id.iv_delete);

            if (deletable) {
                delete.setVisibility(View.VISIBLE);
            } else {
                delete.setVisibility(View.INVISIBLE);
            }
        } else if (type == 1) {
            File file = new File(item.getPath());
            Glide.with(context).load(file).apply(options).into(img_photo);
            helper.addOnClickListener(R.id.check_box);
            ImageView imageView = helper.getView(R.id.check_box);
            imageView.setVisibility(View.VISIBLE);
            // Both branches set an image, so a recycled row always shows an icon for this item's
            // state.
            if (item.isSelect()){
                imageView.setImageResource(R.drawable.evidence_file_unselect);
            }else {
                imageView.setImageResource(R.drawable.evidence_file_select);
            }
        } else if (type == 2) {

            // The item path is appended to a server base taken from the system property
            // audit.server.url, or a fixed default when the property is unset. Paths here are
            // server-relative: a path "/files/a.jpg" is loaded from the base followed by
            // "/files/a.jpg".
            Glide.with(context).load(System.getProperty("audit.server.url", "http://evidence-server.example:8080") + item.getPath()).apply(options).into(img_photo);


            ImageView delete = helper.getView(R.id.iv_delete);
            helper.addOnClickListener(R.id.iv_delete);

            if (deletable) {
                delete.setVisibility(View.VISIBLE);
            } else {
                delete.setVisibility(View.INVISIBLE);
            }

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
