/*
 * Sets the inherited drawBeforeFirst from showFirst, so the item at adapter position 0 also gets a
 * leading bar, sized and drawn like the trailing ones.
 */
package com.belvalin.mobileaudit.widget.decoration;

import android.content.Context;

/**
 * 同 DividerItemDecoration；showFirst 为 true 时第一个条目之前也画一条（表格的上边框）
 */
public class DividerWithFirstItemDecoration extends DividerItemDecoration {

    public DividerWithFirstItemDecoration(Context context, int orientation, int dividerSize, int dividerColor, boolean showFirst) {
        super(context, orientation, dividerSize, dividerColor);
        this.drawBeforeFirst = showFirst;
    }
}
