/*
 * Hands each path straight to Glide; Glide.with(activity) ties every request to the activity's
 * lifecycle, so loads stop when the activity is destroyed.
 */
package com.belvalin.mobileaudit.widget;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.previewlibrary.loader.IZoomMediaLoader;

/**
 * Loads the picture preview's images, local paths or server URLs, with Glide.
 */
public class ImagePreviewLoader implements IZoomMediaLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView) {
        Glide.with(activity).load(path).into(imageView);
    }
}
