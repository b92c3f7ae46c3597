/*
 * Calls ScreenUtil.adjustWindow first, then makes the status bar transparent with the content laid
 * out behind it.
 */
package com.lb.library;

import android.app.Activity;

/**
 * Window setup done before setContentView: content drawn behind a transparent status bar and
 * into the display cutout.
 */
public class WindowUtil {

    public static void setupWindow(Activity activity) {
        ScreenUtil.adjustWindow(activity);
        StatusBarUtil.setTransparent(activity, true);
    }
}
