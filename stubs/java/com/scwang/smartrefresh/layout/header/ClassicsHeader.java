// Stand-in for SmartRefreshLayout 1.x (not served by any registry): the refresh header, a spinner in a band
// 60dp high.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class ClassicsHeader extends FrameLayout implements RefreshHeader {

    /**
     * This header shows only a spinner, while the library's header also shows an arrow, the state
     * text and the last update time.
     */
    public ClassicsHeader(Context context) {
        super(context);
        int height = (int) (60 * context.getResources().getDisplayMetrics().density);
        setMinimumHeight(height);
        int size = height / 2;
        addView(new ProgressBar(context), new LayoutParams(size, size, Gravity.CENTER));
    }
}
