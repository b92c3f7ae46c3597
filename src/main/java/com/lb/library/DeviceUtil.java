/*
 * Identifies the device from Build fields and from a system property read by reflection. Each
 * check is worked out again on every call.
 */
package com.lb.library;

import android.os.Build;
import android.text.TextUtils;

/**
 * Tells which maker, ROM or system the device runs.
 */
public class DeviceUtil {

    public static boolean isHuawei() {
        // equalsIgnoreCase is called on the constant, so a null MANUFACTURER gives false and does
        // not throw.
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * Android apps on a Chromebook run on a device named "..._cheets" or "cheets_...".
     */
    public static boolean isChromeOS() {
        // matches needs the whole name to fit: "x_cheets" and "cheets_y" pass, but "cheets" alone
        // fails, because .+ needs at least one character.
        return Build.DEVICE != null && Build.DEVICE.matches(".+_cheets|cheets_.+");
    }

    public static boolean isMiui() {
        return !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"));
    }

    private static String getSystemProperty(String key) {
        try {
            // SystemProperties is a hidden platform class and is reached through reflection. Any
            // failure gives null, and isMiui then reports false.
            Class<?> c = Class.forName("android.os.SystemProperties");
            return (String) c.getMethod("get", String.class).invoke(null, key);
        } catch (Exception e) {
            return null;
        }
    }
}
