/*
 * Resolves and creates app storage folders, names and saves media files, and inspects, rotates and
 * deletes them. Each path builder picks the external storage root when it is mounted and the app
 * cache dir otherwise, then adds a mobileaudit subtree. Evidence goes to
 * evidencefile/<caseId>/image, video or voice, and other media go to temp. fromPath passes
 * getExifRotation's angle to rotateBitmap, and deleteEvidenceDir hands a case folder to
 * deleteRecursively.
 */
package com.belvalin.mobileaudit.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileUtils {

    /**
     * Default folder under the storage root for getAppDir and getFilePath when no dirname is
     * given.
     */
    private static String appDirName = "mobileaudit";

    public static int getExifRotation(String imgpath) {

        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(imgpath);
            // 读取图片中相机方向信息
            int ori = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Only the three plain rotations are mapped; any other EXIF orientation, including
            // mirrored ones, and any read error leave 0.
            switch (ori) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    public static Bitmap rotateBitmap(int angle, Bitmap origin) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        System.out.println("angle2=" + angle);
        // The result is sized to the rotated bounds, so a 90 or 270 degree turn swaps width and
        // height; filter=true smooths the resampled pixels.
        return Bitmap.createBitmap(origin, 0, 0, origin.getWidth(), origin.getHeight(), matrix, true);
    }

    /**
     * Decodes the image file and rotates it by its EXIF angle.
     */
    public static Bitmap fromPath(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        return rotateBitmap(getExifRotation(path), bitmap);
    }

    public static Uri getFileUri(Context mContext, File file) {
        // The authority must match a FileProvider declared for this package, and getUriForFile
        // throws IllegalArgumentException for a file outside its configured paths.
        final String authority = mContext.getPackageName() + ".fileprovider";

        Uri uri = null;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            uri = FileProvider.getUriForFile(mContext, authority, file);
        } else {
            uri = Uri.fromFile(file);
        }

        return uri;
    }

    public static File createMediaFile(Context mContext, int type, String dirname, String extension) {

        String evidenceFileDir;
        // dirname is appended straight to the storage root path, so it must start with "/", as the
        // default does.
        if (TextUtils.isEmpty(dirname)) {
            evidenceFileDir = "/mobileaudit/temp/";
        } else {
            evidenceFileDir = dirname;
        }
        return buildMediaFile(mContext, evidenceFileDir, type, extension);

    }

    private static File buildMediaFile(Context context, String dirname, int type, String extension) {
        File dir = null;

        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            dir = Environment.getExternalStorageDirectory();
        } else {
            dir = context.getCacheDir();
        }

        dir = new File(dir.getAbsolutePath() + dirname);
        if (!dir.exists()) {
            if (dir.mkdirs()) {
            }
        }

        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
        String randomDigits = StringUtils.randomDigits(3);
        String fileName;
        File mediaFile = null;

        // Type 1 gives "photo", 14 timestamp digits, 3 random digits and the extension, which
        // defaults to ".JPEG"; type 2 always ends in ".mp4" whatever extension is passed; any
        // other type returns null. No file is created on disk.
        switch (type) {
            case 1:
                fileName = "photo" + timeStamp + randomDigits;
                if (TextUtils.isEmpty(extension)) {
                    extension = ".JPEG";
                }
                mediaFile = new File(dir, fileName + extension);
                break;
            case 2:
                fileName = "video" + timeStamp + randomDigits;
                mediaFile = new File(dir, fileName + ".mp4");
                break;
        }

        return mediaFile;
    }

    public static String getEvidenceDir(Context context, int type, String caseId) {

        String evidenceFile = null;
        File dir = null;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            dir = Environment.getExternalStorageDirectory();
        } else {
            dir = context.getCacheDir();
        }
        // Types 1 to 3 go under evidencefile/<caseId>, each in its own subfolder; any other type
        // uses the shared temp folder and ignores caseId. A null caseId becomes the text "null" in
        // the path.
        switch (type) {
            case 1:
                // 案件编号/image
                evidenceFile = dir.getAbsolutePath() + "/mobileaudit/evidencefile/" + caseId + "/image";
                break;
            case 2:
                // video
                evidenceFile = dir.getAbsolutePath() + "/mobileaudit/evidencefile/" + caseId + "/video";
                break;
            case 3:
                // voice
                evidenceFile = dir.getAbsolutePath() + "/mobileaudit/evidencefile/" + caseId + "/voice";
                break;
            default:
                evidenceFile = dir.getAbsolutePath() + "/mobileaudit/temp";
                break;
        }

        dir = new File(evidenceFile);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        return dir.getAbsolutePath();
    }

    public static String getAppDir(Context mContext, String dirname) {
        File dir = null;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            dir = Environment.getExternalStorageDirectory();
        } else {
            dir = mContext.getCacheDir();
        }

        // Unlike getFilePath, a slash is put between the root and dirname here, so dirname is
        // given without a leading one.
        if (!TextUtils.isEmpty(dirname)) {
            dir = new File(dir.getAbsolutePath() + "/" + dirname);
        } else {
            dir = new File(dir.getAbsolutePath() + "/" + appDirName);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public static String getFilePath(Context mContext, String filename, String dirname) {
        File dir = null;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            dir = Environment.getExternalStorageDirectory();
        } else {
            dir = mContext.getCacheDir();
        }
        // dirname is appended with no separator, so it must begin with "/"; only the default
        // folder gets one added.
        if (!TextUtils.isEmpty(dirname)) {
            dir = new File(dir.getAbsolutePath() + dirname);
        } else {
            dir = new File(dir.getAbsolutePath() + "/" + appDirName);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir + "/" + filename;
    }

    public static String buildFileName(Context context, String name, String extension, int index) {
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
        // extension must carry its own dot: name "sign", extension ".png" and index 2 give
        // sign_<14-digit time>_2.png.
        return name + "_" + timeStamp + "_" + index + extension;
    }

    public static void saveJpeg(Bitmap bm, File file) {
        // try-with-resources closes the buffer, which also closes the file stream inside it;
        // quality 100 is the highest JPEG setting.
        try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file))) {
            bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void savePng(String url, Bitmap bitmap) {
        FileOutputStream fos = null;

        try {

            File mFile = new File(url);
            // Nothing is written unless external storage is mounted, even if url points into
            // app-private storage.
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                return;
            }
            if (!mFile.exists()) {
                File parentFile = mFile.getParentFile();
                if (!parentFile.exists()) {
                    parentFile.mkdirs();
                    mFile.createNewFile();
                }
            }

            fos = new FileOutputStream(url);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception ex) {
                }
            }
        }
    }

    // 删除文件及其子文件
    public static boolean deleteRecursively(File file) {
        // null returns false and a missing file returns true, since there is then nothing left to
        // delete.
        if (file != null) {
            if (file.exists()) {
                if (file.isDirectory()) {
                    File[] children = file.listFiles();
                    if (children != null && children.length != 0) {
                        // Children go depth-first and the walk stops at the first one that can't
                        // be deleted, so a false result can leave part of the tree in place.
                        for (File child : children) {
                            if (child.isFile()) {
                                if (!child.delete()) return false;
                            } else if (child.isDirectory()) {
                                if (!deleteRecursively(child)) return false;
                            }
                        }
                    }
                    // A directory can only be deleted once empty, hence this comes after its
                    // children.
                    return file.delete();
                }
                return file.delete();
            } else {
                return true;
            }
        }
        return false;
    }

    public static void deleteEvidenceDir(String caseId) {
        // Targets the same evidencefile/<caseId> folder that getEvidenceDir builds under the
        // external storage root.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/mobileaudit/evidencefile/" + caseId;
        File dir = new File(path);
        if (dir.exists()) {
            deleteRecursively(dir);
        }
    }

    public static String getFileDate(String path) {

        String lastModified = null;
        if (path != null) {
            File file = new File(path);
            if (file.exists()) {
                try {
                    // Returns null for a null path or missing file; the date uses the device's
                    // default time zone.
                    SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
                    Date date = new Date(file.lastModified());
                    lastModified = f.format(date);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return lastModified;
    }

    public static String getFileName(String filePath) {
        String fileName = "";

        if (filePath != null && !"".equals(filePath)) {

            int lastSplit = filePath.lastIndexOf("/");
            int lastPoi = filePath.lastIndexOf(".");

            // A slash and a dot must each appear somewhere in the path: "/dir/a.jpg" gives "a.jpg"
            // and "/a.b/c" gives "c", but "/dir/a" or "a.jpg" give "".
            if (lastSplit != -1 && lastPoi != -1) {
                // 返回最后一个 / 之后的部分
                fileName = filePath.substring(lastSplit + 1, filePath.length());
            }
        }
        return fileName;
    }

    public static boolean deleteFile(String path) {
        boolean isSuccess = false;
        try {
            // A null or empty path, a missing file or a directory with entries all give false, as
            // does any exception.
            if (!TextUtils.isEmpty(path)) {
                File file = new File(path);
                if (file != null) {
                    isSuccess = file.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    public static int getVideoDuration(String path) {
        int duration = 0;
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(path);
            // The duration comes back as text in milliseconds; a null value or a failure anywhere
            // leaves 0.
            String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            retriever.release();
            duration = Integer.parseInt(time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return duration;
    }
}
