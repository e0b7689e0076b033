/*
 * Delegates to FileUtils.saveJpeg, so the file format and quality are decided by that method.
 */
package com.belvalin.mobileaudit.util;

import android.graphics.Bitmap;

import java.io.File;

public class FileCopyUtil {

    /**
     * 把图片以 JPEG 写入 dst。拍照后用 FileUtils.fromPath 按 EXIF 旋转好的图片写回原文件
     */
    public static void copy(Bitmap src, File dst) {
        FileUtils.saveJpeg(src, dst);
    }
}
