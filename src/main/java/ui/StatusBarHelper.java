/*
 * Sets or clears system-UI and window flags on an activity's window so content lays out behind the
 * status bar or the navigation bar. Each method adds or removes only its own bits on top of the
 * current decor visibility, so the methods can be combined. Turning one off also clears
 * LAYOUT_STABLE, which both use. It does not restore bar colours or remove
 * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS.
 */
package ui;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/** System bar set-ups of the full-screen gallery screens (preview, player, wallpaper crop). */
public class StatusBarHelper {

    /** Content drawn behind a transparent status bar, for screens that hide and show their bars. */
    public static void setFullScreenStatusBar(Activity activity, boolean enable) {
        Window window = activity.getWindow();
        View decor = window.getDecorView();
        // LAYOUT_STABLE keeps the content insets fixed while the bars are hidden and shown, so the
        // layout does not jump.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        decor.setSystemUiVisibility(enable ? decor.getSystemUiVisibility() | flags : decor.getSystemUiVisibility() & ~flags);
        if (enable) {
            // A bar colour only takes effect while the window draws the system bar backgrounds, so
            // that flag is added before the colour is set.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /** A see-through (dimmed) status bar over the content. */
    public static void setTranslucent(Activity activity, boolean enable) {
        if (enable) {
            // While FLAG_TRANSLUCENT_STATUS is set, the system dims the bar itself and the
            // window's status bar colour is not used.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /** Content drawn behind a transparent navigation bar. */
    public static void setTransparentNavigationBar(Activity activity, boolean enable) {
        Window window = activity.getWindow();
        View decor = window.getDecorView();
        // LAYOUT_HIDE_NAVIGATION only lays content out under the navigation bar. The bar itself
        // stays visible.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        decor.setSystemUiVisibility(enable ? decor.getSystemUiVisibility() | flags : decor.getSystemUiVisibility() & ~flags);
        if (enable) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
    }
}
