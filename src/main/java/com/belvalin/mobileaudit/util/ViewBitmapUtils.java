/*
 * Small helpers for mapping media and role codes, counting pages, and drawing a View that need not
 * be on screen into a white-backed bitmap at a given size.
 */
package com.belvalin.mobileaudit.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

public class ViewBitmapUtils {

    /**
     * Maps a media's mimeType to the server's file type: 1 (photo) to 3 and 2 (video) to 1. Every
     * other mimeType, including 0 and negatives, falls through to 2 (audio).
     */
    public static int mapFileTypeCode(int mimeType) {
        if (mimeType == 1) {
            return 3;
        } else if (mimeType == 2) {
            return 1;
        } else {
            return 2;
        }
    }

    public static int countPages(final int totalCount, final int pageSize) {
        // Ceiling division with a floor of 1: 25 items at 10 per page gives 3, 20 gives 2 and 0
        // gives 1. A pageSize of 0 with a non-negative count throws ArithmeticException at the %.
        if (totalCount >= pageSize) {
            if (totalCount % pageSize == 0) {
                return totalCount / pageSize;
            } else {
                return totalCount / pageSize + 1;
            }
        } else {
            return 1;
        }
    }

    public static int parseRoleName(String name) {
        // Any label other than the two matched exactly gives 1; a null name throws
        // NullPointerException.
        int roleId = 1;
        if (name.equals("医师")) {
            roleId = 2;
        } else if (name.equals("两定机构")) {
            roleId = 3;
        }

        return roleId;
    }

    public static Bitmap captureView(View view, int width, int height) {
        view.layout(0, 0, width, height);

        // EXACTLY forces both sizes, and the second layout applies the measured size so that
        // getWidth and getHeight can size the bitmap; both must be above 0 or createBitmap throws.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);

        return bitmap;
    }

    public static Bitmap captureViewWrapHeight(View view, int width, int height) {
        view.layout(0, 0, width, height);

        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);

        return bitmap;
    }
}
