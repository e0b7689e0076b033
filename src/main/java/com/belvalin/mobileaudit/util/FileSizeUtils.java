/*
 * Measures files and directory trees in bytes and turns byte counts into unit values or short
 * labels. getFileSize checks whether the path is a directory: a directory goes to
 * getDirectorySize, which sums getFileBytes over every file in the tree, and anything else goes
 * straight to getFileBytes. toUnitSize then converts the total. formatSize and formatSpeed pick
 * the largest unit the count reaches in 1024 steps and round to a whole number.
 */
package com.belvalin.mobileaudit.util;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class FileSizeUtils {
    private static final String TAG = FileSizeUtils.class.getSimpleName();

    /**
     * unit 1 is B, 2 KB, 3 MB and 4 GB, in steps of 1024. Any other unit returns 0. Formatting and
     * parsing back rounds to two decimals, e.g. 1536 bytes in unit 2 gives 1.5. The text is
     * written with a decimal point whatever the device's locale, so that it parses back.
     */
    public static double toUnitSize(long size, int unit) {
        // The "#.00" pattern writes values below 1 with no leading zero, e.g. 0.5 becomes ".50",
        // which Double.valueOf still parses as 0.5.
        DecimalFormat decimalFormat = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
        double convertSize = 0;
        switch (unit) {
            case 1: //B
                convertSize = Double.valueOf(decimalFormat.format((double) (size)));    // 单位为byte(B)
                break;
            case 2: //KB
                convertSize = Double.valueOf(decimalFormat.format((double) (size) / 1024));    // 单位为KB
                break;
            case 3: //MB
                convertSize = Double.valueOf(decimalFormat.format((double) (size) / 1048576));   // 单位为MB
                break;
            case 4: //GB
                convertSize = Double.valueOf(decimalFormat.format((double) (size) / 1073741824));    // 单位为GB
                break;
        }
        return convertSize;
    }

    /**
     * 获取文件大小
     */
    public static double getFileSize(String path, int unit) {
        // unit 1:b 2:kb 3:MB 4:GB
        File file = new File(path);
        long blockSize = 0;
        // Any exception while measuring leaves blockSize at 0, so a failure reports 0 in the
        // chosen unit.
        try {
            if (file.isDirectory()) {
                blockSize = getDirectorySize(file);
            } else {
                blockSize = getFileBytes(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "获取文件大小失败!");
        }
        return toUnitSize(blockSize, unit);
    }

    /**
     * 获取指定文件大小
     */
    @SuppressWarnings("resource")
    public static long getFileBytes(File file) throws Exception {
        long size = 0;
        // A missing file is created empty as a side effect and reported as 0 bytes.
        if (file.exists()) {
            FileInputStream fis = null;
            fis = new FileInputStream(file);
            // The size is what available() reports for a freshly opened stream, read without
            // consuming any bytes.
            size = fis.available();
            fis.close();
        } else {
            file.createNewFile();
            Log.e(TAG, "获取文件大小不存在!");
        }
        return size;
    }

    public static String formatSize(long size) {
        // "#" keeps no decimals and DecimalFormat rounds half-even by default: 1536 bytes is 1.5
        // KB and shows as "2KB", while 2560 bytes is 2.5 KB and also shows as "2KB".
        DecimalFormat decimalFormat = new DecimalFormat("#");
        if (size != 0) {
            if (size < 1024) {
                return decimalFormat.format((double) (size)) + "B";
            } else if (size < 1048576) {
                return decimalFormat.format((double) (size) / 1024) + "KB";
            } else if (size < 1073741824) {
                return decimalFormat.format((double) (size) / 1048576) + "MB";
            } else {
                return decimalFormat.format((double) (size) / 1073741824) + "GB";
            }
        } else {
            return "0B";
        }
    }

    /**
     * 获取目录文件大小
     */

    public static long getDirectorySize(File dir) throws Exception {
        long dirSize = 0;
        // listFiles returns null for a path it cannot read, and the NullPointerException from
        // files.length then reaches the caller; through getFileSize that ends as 0.
        File[] files = dir.listFiles();
        for (int i = 0; i < files.length; i++) {
            if (files[i].isDirectory()) {
                dirSize += getDirectorySize(files[i]);
            } else {
                dirSize += getFileBytes(files[i]);
            }
        }
        return dirSize;
    }

    public static String formatSpeed(long size) {
        // Same thresholds and rounding as formatSize, with a per-second suffix.
        DecimalFormat decimalFormat = new DecimalFormat("#");
        if (size != 0) {
            if (size < 1024) {
                return decimalFormat.format((double) (size)) + "B/s";
            } else if (size < 1048576) {
                return decimalFormat.format((double) (size) / 1024) + "KB/s";
            } else if (size < 1073741824) {
                return decimalFormat.format((double) (size) / 1048576) + "MB/s";
            } else {
                return decimalFormat.format((double) (size) / 1073741824) + "GB/s";
            }
        } else {
            return "0B/s";
        }
    }
}
