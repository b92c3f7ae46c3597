/*
 * Checks the overlay permission the floating player needs and keeps one process-wide flag
 * recording that the user was sent to the settings screen and a return is awaited.
 */
package com.prisario.gallery.module.video.play.floating;

import android.content.Context;
import android.provider.Settings;

/** The floating player's overlay permission, and whether the app sent the user to grant it and waits for the return. */
public class FloatWindowPermissionChecker {
    /**
     * Static, so every screen sees the same pending flag until someone clears it.
     */
    private static boolean requestPending;

    public static boolean hasPermission(Context context) {
        // Settings.canDrawOverlays tells whether the app may show windows above other apps.
        return Settings.canDrawOverlays(context);
    }

    public static boolean isRequestPending() {
        return requestPending;
    }

    public static void setRequestPending(boolean pending) {
        requestPending = pending;
    }
}
