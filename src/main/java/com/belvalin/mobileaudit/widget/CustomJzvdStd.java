/*
 * JZVideo standard player subclass that adds no behaviour, only the two constructors needed to
 * create it from code and to inflate it from XML.
 */
package com.belvalin.mobileaudit.widget;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JzvdStd;

/**
 * 视频播放器，布局 activity_video_playing 中使用
 */
public class CustomJzvdStd extends JzvdStd {

    public CustomJzvdStd(Context context) {
        super(context);
    }

    public CustomJzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
