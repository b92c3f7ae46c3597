/*
 * Looks up the framework's navigation_bar_height dimension by name and returns it in pixels, or 0
 * when getIdentifier finds no such resource.
 */
package app.camera.common;

import android.content.Context;
import android.content.res.Resources;

/** Height of the system navigation bar, read from the framework dimension. */
public final class NavigationUtil {
    private NavigationUtil() {
    }

    public static int getNavigationBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
