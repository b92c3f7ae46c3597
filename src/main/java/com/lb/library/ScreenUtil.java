/*
 * Reads screen size, orientation and system-bar facts from resources and the WindowManager, and
 * sets window flags on an activity.
 */
package com.lb.library;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Screen size, orientation and status-bar queries, and window setup for full-screen screens.
 */
public class ScreenUtil {

    public static int getScreenWidth(Context context) {
        // Resource metrics follow the current orientation, so width and height swap on rotation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static boolean isLandscape(Context context) {
        return isLandscape(context.getResources().getConfiguration());
    }

    public static boolean isLandscape(Configuration configuration) {
        return configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * A screen whose smallest side is at least 600dp.
     */
    public static boolean isTablet(Context context) {
        // smallestScreenWidthDp does not change on rotation, so a device gives the same answer in
        // both orientations. For example, 411dp gives false and 800dp gives true.
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static int getStatusBarHeight(Context context) {
        // Reads the platform's own dimen by name. An id of 0 means it was not found, and then 24dp
        // is used.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : DensityUtils.dp2px(context, 24);
    }

    /**
     * Whether the real display is larger than the area given to apps, the rest being a navigation bar.
     */
    public static boolean hasNavigationBar(Context context) {
        DisplayMetrics real = getDisplayMetrics(context, true);
        DisplayMetrics usable = getDisplayMetrics(context, false);
        // Example: real 1080x2400 against usable 1080x2274 gives true.
        return real.widthPixels > usable.widthPixels || real.heightPixels > usable.heightPixels;
    }

    /**
     * Lets the window draw into the display cutout on the short edges.
     */
    public static void adjustWindow(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            // Runs only from Android P, where the cutout modes exist.
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            activity.getWindow().setAttributes(lp);
        }
    }

    public static void setFullScreen(Activity activity) {
        // FLAG_FULLSCREEN hides the status bar while this window is shown.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Metrics of the whole display when {@code real} is true, else of the area given to apps.
     */
    public static DisplayMetrics getDisplayMetrics(Context context, boolean real) {
        DisplayMetrics metrics = new DisplayMetrics();
        if (real) {
            // Real metrics include the areas taken by system decorations; getMetrics leaves them
            // out.
            getWindowManager(context).getDefaultDisplay().getRealMetrics(metrics);
        } else {
            getWindowManager(context).getDefaultDisplay().getMetrics(metrics);
        }
        return metrics;
    }

    public static WindowManager getWindowManager(Context context) {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }
}
