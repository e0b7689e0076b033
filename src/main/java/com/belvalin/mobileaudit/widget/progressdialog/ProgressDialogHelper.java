/*
 * Keeps at most one non-cancelable progress dialog in a static field. show always dismisses the
 * previous dialog first. dismiss clears the field, so repeated calls do nothing.
 */
package com.belvalin.mobileaudit.widget.progressdialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 请求时的加载框：全局只有一个，显示新的之前先关掉旧的
 */
public class ProgressDialogHelper {

    /**
     * Holds the last shown dialog, and through it its Context, until dismiss runs.
     */
    private static ProgressDialog dialog;

    public static void show(Context context, String message) {
        dismiss();
        dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * 没有显示中的加载框时什么也不做，可重复调用
     */
    public static void dismiss() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }
}
