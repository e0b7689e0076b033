/*
 * Leaves a gap after each list item and fills it with a solid bar of the given colour. In a
 * vertical list the bar goes below the item; otherwise it goes to the item's right. getItemOffsets
 * and onDraw must agree: the offsets make room, and onDraw paints exactly that room, measured from
 * the child's bounds plus its margins. When drawBeforeFirst is set, the item at adapter position 0
 * also gets a gap and a bar before it; subclasses set that flag.
 */
package com.belvalin.mobileaudit.widget.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表分割线：每个条目之后画一条指定粗细（px）和颜色的线。
 * orientation 为 LinearLayoutManager.VERTICAL 时画在条目下方，HORIZONTAL 时画在条目右侧
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Any value other than LinearLayoutManager.VERTICAL is drawn as horizontal.
     */
    private final int orientation;
    private final int dividerSize;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // 第一个条目之前是否也画一条
    protected boolean drawBeforeFirst;

    public DividerItemDecoration(Context context, int orientation, int dividerSize, int dividerColor) {
        this.orientation = orientation;
        this.dividerSize = dividerSize;
        paint.setColor(dividerColor);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only adapter position 0 gets the leading gap. A view being removed reports NO_POSITION
        // and gets none.
        int before = drawBeforeFirst && parent.getChildAdapterPosition(view) == 0 ? dividerSize : 0;
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, before, 0, dividerSize);
        } else {
            outRect.set(before, 0, dividerSize, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Margins are added so the bar sits outside the child's margin box, where
            // getItemOffsets left room for it.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // This must test the same condition as getItemOffsets, or the leading bar is drawn
            // where no gap was made.
            boolean first = drawBeforeFirst && parent.getChildAdapterPosition(child) == 0;
            if (orientation == LinearLayoutManager.VERTICAL) {
                int left = parent.getPaddingLeft();
                // The bar spans the parent's inner width, not just the child's width.
                int right = parent.getWidth() - parent.getPaddingRight();
                int bottom = child.getBottom() + params.bottomMargin;
                c.drawRect(left, bottom, right, bottom + dividerSize, paint);
                if (first) {
                    int top = child.getTop() - params.topMargin;
                    c.drawRect(left, top - dividerSize, right, top, paint);
                }
            } else {
                int top = parent.getPaddingTop();
                int bottom = parent.getHeight() - parent.getPaddingBottom();
                int right = child.getRight() + params.rightMargin;
                c.drawRect(right, top, right + dividerSize, bottom, paint);
                if (first) {
                    int left = child.getLeft() - params.leftMargin;
                    c.drawRect(left - dividerSize, top, left, bottom, paint);
                }
            }
        }
    }
}
