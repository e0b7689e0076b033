// Stand-in for ImmersionBar 2.x (not served by any registry): sets the activity's status bar colour and,
// for dark icons, the light-status-bar flag (API 23+; below that the colour is darkened by the given alpha);
// tells whether the screen has a notch (display cutout, API 28+).
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

public class ImmersionBar {

    private final Activity activity;
    private int statusBarColor = Color.TRANSPARENT;
    private boolean darkFont;
    private float darkFontAlpha;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public ImmersionBar statusBarColor(int statusBarColorRes) {
        statusBarColor = ContextCompat.getColor(activity, statusBarColorRes);
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean isDarkFont, float statusAlpha) {
        darkFont = isDarkFont;
        darkFontAlpha = statusAlpha;
        return this;
    }

    public void init() {
        // Below API 21 this stub changes nothing, while the library also handles 4.4 with a
        // translucent status bar.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decorView = window.getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int flags = decorView.getSystemUiVisibility();
            flags = darkFont ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(flags);
            window.setStatusBarColor(statusBarColor);
        } else {
            window.setStatusBarColor(darkFont ? ColorUtils.blendARGB(statusBarColor, Color.BLACK, darkFontAlpha) : statusBarColor);
        }
    }

    /** Each with() starts afresh and keeps nothing, so there is nothing to release. */
    public void destroy() {
    }

    public static boolean hasNotchScreen(Activity activity) {
        // This stub always answers false below API 28, while the library also checks
        // device-specific notch settings on those versions.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }
}
