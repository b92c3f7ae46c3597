/*
 * Checks for all-files access on the versions that have it.
 */
package com.lb.library;

import android.os.Build;
import android.os.Environment;

/**
 * Storage-permission check for writing to an SD card.
 */
public class PermissionHelper {

    /**
     * With all-files access (Android 11+) the SD card is written directly, so no document-tree
     * grant needs checking.
     */
    public static boolean shouldSkipUriPermissionCheck() {
        // isExternalStorageManager exists only from API 30, so the version test must run first; &&
        // skips the call on older versions.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Environment.isExternalStorageManager();
    }
}
