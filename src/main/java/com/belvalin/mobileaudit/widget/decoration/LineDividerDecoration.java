/*
 * Adds nothing to DividerItemDecoration: it draws bars after items only, because drawBeforeFirst
 * stays false.
 */
package com.belvalin.mobileaudit.widget.decoration;

import android.content.Context;

/**
 * 条目之后的分割线，画法同 DividerItemDecoration
 */
public class LineDividerDecoration extends DividerItemDecoration {

    public LineDividerDecoration(Context context, int orientation, int dividerSize, int dividerColor) {
        super(context, orientation, dividerSize, dividerColor);
    }
}
