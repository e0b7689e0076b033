/*
 * Shows a short toast; like any Toast, it has to be called on a thread with a Looper, normally the
 * main thread.
 */
package com.belvalin.mobileaudit.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    /**
     * 显示短时间的 Toast
     */
    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
