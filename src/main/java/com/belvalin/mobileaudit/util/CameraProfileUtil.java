/*
 * Camera setup helpers: one picks a recording profile by quality availability, the other scores
 * preview sizes against the screen in two passes, first by aspect ratio and then by short side.
 */
package com.belvalin.mobileaudit.util;

import android.hardware.Camera;
import android.media.CamcorderProfile;

import java.util.List;

/**
 * 录像参数
 */
public class CameraProfileUtil {

    /**
     * 录像配置：有 480P 用 480P，否则用该摄像头的最高质量
     */
    public static CamcorderProfile getCamcorderProfile(int cameraId) {
        if (CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_480P)) {
            return CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_480P);
        }
        return CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_HIGH);
    }

    /**
     * 选出与屏幕宽高比最接近、且短边最接近屏幕短边的预览尺寸。
     * 相机尺寸是横向的，屏幕可能是竖向的，所以都按长边/短边比较
     */
    public static Camera.Size getOptimalPreviewSize(int width, int height, List<Camera.Size> sizes) {
        final double ASPECT_TOLERANCE = 0.1;
        // Ratios are taken as long side over short side for both the screen and the candidates; a
        // 1080×1920 screen gives 1.778 and a target short side of 1080.
        double targetRatio = (double) Math.max(width, height) / Math.min(width, height);
        int targetHeight = Math.min(width, height);

        Camera.Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;
        for (Camera.Size size : sizes) {
            double ratio = (double) Math.max(size.width, size.height) / Math.min(size.width, size.height);
            // Sizes whose ratio differs by more than 0.1 are skipped in this pass: 1280×720
            // (1.778) passes, while 640×480 (1.333) does not.
            if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE) {
                continue;
            }
            // Among the matching sizes the nearest short side wins, and ties keep the earlier size
            // because the comparison is strict.
            int diff = Math.abs(Math.min(size.width, size.height) - targetHeight);
            if (diff < minDiff) {
                optimalSize = size;
                minDiff = diff;
            }
        }

        // 没有宽高比相近的尺寸时，只按短边挑
        if (optimalSize == null) {
            for (Camera.Size size : sizes) {
                int diff = Math.abs(Math.min(size.width, size.height) - targetHeight);
                if (diff < minDiff) {
                    optimalSize = size;
                    minDiff = diff;
                }
            }
        }
        // Null is returned only when sizes is empty, since the fallback pass always picks a size
        // otherwise.
        return optimalSize;
    }
}
