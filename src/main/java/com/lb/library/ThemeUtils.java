/*
 * A single SDK check with no state, so it can be called from any thread at any time.
 */
package com.lb.library;

import android.os.Build;

/**
 * What the system offers for themes.
 */
public final class ThemeUtils {

    private ThemeUtils() {
    }

    /**
     * The system dark theme exists from Android 10 on.
     */
    public static boolean isDarkModeSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}
