/*
 * A single SDK check with no state. SDK_INT is fixed for the process, so the answer never changes.
 */
package com.lb.library;

import android.os.Build;

/**
 * Android-version checks the storage code branches on.
 */
public class VersionUtil {

    /**
     * Android 10 and later keep apps to scoped storage, so media is added through the scanner.
     */
    public static boolean isScopedStorage() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}
