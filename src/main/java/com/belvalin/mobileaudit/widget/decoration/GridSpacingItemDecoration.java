/*
 * Splits the spacing between neighbouring columns by column index, so that every column loses the
 * same width, and adds top and bottom spacing by row. It draws nothing.
 */
package com.belvalin.mobileaudit.widget.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格等间距：列与列、行与行之间留 spacing（px）；includeEdge 为 true 时四周也留
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private final int spacing;
    private final boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        // 每列分到的左右间距之和相同，各列宽度才一致
        if (includeEdge) {
            // With edges, spanCount 3 and spacing 12 give left/right pairs of (12,4), (8,8) and
            // (4,12). Each column loses 16, and the outer edges get the full 12.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            if (position < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            // Without edges, the same example gives (0,8), (4,4) and (8,0), so each column loses
            // 8. Only rows after the first get top spacing.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }
}
