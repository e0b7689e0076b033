/*
 * Formats a date as year-month-day text in the default time zone, creating a new formatter on
 * every call.
 */
package com.belvalin.mobileaudit.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具类
 */
public class DateUtils {

    /**
     * 格式化为 yyyy-MM-dd，如 2019-06-01
     */
    public static String formatDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }
}
