/*
 * Reports whether a click came within 2000 ms of the previous one.
 */
package com.belvalin.mobileaudit.util;

public class ClickUtils {

    private static long lastClickTime = 0;

    public static boolean isFastDoubleClick() {
        long thisClickTime = System.currentTimeMillis();
        boolean fastDoubleClick = thisClickTime - lastClickTime < 2000;
        // Updated on every call, fast or not: clicks 1500 ms apart keep returning true.
        lastClickTime = thisClickTime;
        return fastDoubleClick;
    }

}
