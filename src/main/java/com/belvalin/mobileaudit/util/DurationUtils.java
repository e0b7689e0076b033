/*
 * Turns a length of time in milliseconds into minute:second text, using the shared "mm:ss"
 * formatter for most lengths and building the text by hand for one second or less.
 */
package com.belvalin.mobileaudit.util;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * 工具类
 */
public class DurationUtils {
    private static SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss");

    static {
        // A length is no time of day: in UTC, no zone's offset shifts its minutes.
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    public static String formatDuration(long duration) {
        String time = "";
        // Up to 1000 ms the text is built by hand, rounding to the nearest second: 600 ms gives
        // 00:01 and 400 ms gives 00:00.
        if (duration > 1000) {
            time = formatMinutesSeconds(duration);
        } else {
            long minute = duration / 60000;
            long seconds = Math.round((duration % 60000) / 1000f);
            if (minute < 10) {
                time += "0";
            }
            time += minute + ":";
            if (seconds < 10) {
                time += "0";
            }
            time += seconds;
        }
        return time;
    }

    public static String formatMinutesSeconds(long duration) {
        // The "0:00" default is returned only if formatting throws.
        String time = "0:00";
        try {
            time = timeFormat.format(duration);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return time;
    }
}
