/*
 * Starts the target activity with an explicit intent and no extras, using the calling activity as
 * the context.
 */
package com.belvalin.mobileaudit.util;

import android.app.Activity;
import android.content.Intent;

/**
 * 页面跳转
 */
public class ActivityNavigator {

    public static void start(Activity from, Class<? extends Activity> to) {
        from.startActivity(new Intent(from, to));
    }
}
