/*
 * Adds topSpace pixels above every item, the first included. RecyclerView zeroes outRect before
 * the call, so the other sides stay empty, and nothing is drawn in the gap.
 */
package com.belvalin.mobileaudit.widget.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 每个条目上方留出 topSpace（px）
 */
public class TopSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int topSpace;

    public TopSpaceItemDecoration(int topSpace) {
        this.topSpace = topSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.top = topSpace;
    }
}
