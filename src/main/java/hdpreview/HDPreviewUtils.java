/*
 * Static helpers that change an Activity's window flags and system UI visibility bits. init and
 * setFullScreen lay the content out behind a transparent status bar, enable toggles the fullscreen
 * flag, and setLightStatusBar toggles the light-status-bar bit. Each helper edits the current bits
 * instead of replacing them.
 */
package hdpreview;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/** Window set-up of the full-screen camera, save and edit screens. */
public final class HDPreviewUtils {
    private HDPreviewUtils() {
    }

    /** Lays the content out under a transparent status bar. */
    public static void init(Activity activity) {
        Window window = activity.getWindow();
        // The window draws the status bar colour set below only while this flag is set.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        // OR-ing keeps bits that are already set, and LAYOUT_STABLE keeps the insets steady while
        // the bars hide or show.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /** Hides ({@code true}) or shows the status bar over the preview. */
    public static void enable(Activity activity, boolean fullScreen) {
        if (fullScreen) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /** The camera's window: content under a transparent status bar, and into the display cut-out. */
    public static void setFullScreen(Activity activity) {
        init(activity);
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // SHORT_EDGES lets the content extend into a cut-out on the short edges of the screen.
        lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        activity.getWindow().setAttributes(lp);
    }

    /** Dark status bar icons for a light top area ({@code true}), light icons otherwise. */
    public static void setLightStatusBar(Activity activity, boolean light) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Only the light-status-bar bit changes; every other bit stays as it was.
        decor.setSystemUiVisibility(light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
