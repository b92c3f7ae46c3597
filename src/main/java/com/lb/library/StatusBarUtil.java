/*
 * Changes an activity's system bars in two ways: through window flags and colours, and through the
 * decor view's system-UI visibility bits. Every method updates those bits through setFlag, so bits
 * set elsewhere are kept. setTransparent and fitStatusBarHeight work as a pair: content is laid
 * out behind the bar, and a spacer the height of the bar keeps it clear.
 */
package com.lb.library;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status and navigation bar looks: transparency, colour, icon tone and the status-bar spacer.
 */
public class StatusBarUtil {

    /**
     * Dark status-bar icons for a light background when {@code light} is true, else light icons.
     */
    public static void setLightStatusBar(Activity activity, boolean light) {
        // The light-status-bar bit exists only from Android 6.0, so on older systems the call does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            decor.setSystemUiVisibility(setFlag(decor.getSystemUiVisibility(), View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, light));
        }
    }

    /**
     * Makes the status bar transparent and lays the content out behind it, or undoes that.
     */
    public static void setTransparent(Activity activity, boolean transparent) {
        Window window = activity.getWindow();
        // With the translucent-status flag set, the system draws its own scrim and ignores the
        // colour set below, so the flag is cleared first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        // LAYOUT_FULLSCREEN starts the content at the top of the screen. LAYOUT_STABLE keeps the
        // insets the same if the bars later hide.
        decor.setSystemUiVisibility(setFlag(decor.getSystemUiVisibility(), flags, transparent));
        if (transparent) {
            // When the argument is false, only the layout bits are removed; the bar keeps the
            // colour it last had.
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    public static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /**
     * Gives a spacer view the height of the status bar; a null view is ignored.
     */
    public static void fitStatusBarHeight(View view) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        int height = ScreenUtil.getStatusBarHeight(view.getContext());
        if (lp == null) {
            // A view that has not been added yet has no layout params, so it gets full width and
            // the bar height.
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        } else {
            lp.height = height;
            // Setting the params again asks for a new layout, which changing lp.height alone does
            // not do.
            view.setLayoutParams(lp);
        }
    }

    /**
     * Navigation bar colour, with dark buttons when {@code darkIcons} is true.
     */
    public static void setNavigationBar(Window window, int color, boolean darkIcons) {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setNavigationBarColor(color);
        // Dark navigation-bar buttons need Android 8.0; below that, only the colour changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(setFlag(decor.getSystemUiVisibility(), View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR, darkIcons));
        }
    }

    private static int setFlag(int flags, int flag, boolean on) {
        // Sets or clears only the given bits. With flags 0x0500 and flag 0x2000, on gives 0x2500
        // and off gives 0x0500.
        return on ? flags | flag : flags & ~flag;
    }
}
