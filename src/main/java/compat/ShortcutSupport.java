/*
 * Delegates straight to AndroidX's ShortcutManagerCompat with no caching, so each call asks again
 * at that moment.
 */
package compat;

import android.content.Context;

import androidx.core.content.pm.ShortcutManagerCompat;

/** Whether the launcher takes pinned-shortcut requests. */
public class ShortcutSupport {
    public static boolean isShortcutSupported(Context context) {
        return ShortcutManagerCompat.isRequestPinShortcutSupported(context);
    }
}
