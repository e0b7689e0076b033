/*
 * Reuses the preview library's GPreviewActivity and changes only the content, which becomes this
 * app's activity_picture_preview layout.
 */
package com.belvalin.mobileaudit.ui.activity;

import android.os.Bundle;

import com.previewlibrary.GPreviewActivity;
import com.belvalin.mobileaudit.R;

public class PicturePreviewActivity extends GPreviewActivity {
    @Override
    public int setContentLayout() {
        return R.layout.activity_picture_preview;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
