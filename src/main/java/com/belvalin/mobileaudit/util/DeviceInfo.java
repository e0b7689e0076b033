/*
 * Static accessors that return device identification fields from Build unchanged, with no caching
 * or permission checks of their own.
 */
package com.belvalin.mobileaudit.util;

import android.os.Build;

/**
 * 设备信息，取自 {@link Build}
 */
public class DeviceInfo {

    /**
     * 设备序列号；无权限读取时系统返回 "unknown"
     */
    public static String getDeviceId() {
        return Build.SERIAL;
    }

    /**
     * 设备厂商，如 "Xiaomi"
     */
    public static String getDeviceName() {
        return Build.MANUFACTURER;
    }

    /**
     * 设备型号，如 "MI 8"
     */
    public static String getDeviceModel() {
        return Build.MODEL;
    }
}
