/*
 * Hides the soft keyboard for an activity.
 */
package com.belvalin.mobileaudit.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class KeyboardUtils {

    private static int counter = 0;

    /**
     * 隐藏输入键盘
     *
     * @param activity the activity
     */
    public static void hideSoftInput(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        View view = activity.getCurrentFocus();
        // With no focused view, a fresh View stands in so the hide call still gets a view.
        if (view == null) view = new View(activity);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
