/*
 * Builds one shortcut whose intent is the app's own launch intent with action MAIN, labelled with
 * the app's name, and hands it to ShortcutManagerCompat. Call setIconType before addShortcut,
 * because the mode is read at that moment.
 */
package shortcut;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import java.util.Collections;

/** Puts a launcher shortcut to the app with a picture as its icon; icon type 2 updates an existing one, others pin. */
public class ShortcutBuilder {
    private final Context context;
    /**
     * Stays 0 until set. Only the value 2 switches addShortcut to updating.
     */
    private int iconType;

    public ShortcutBuilder(Context context) {
        this.context = context;
    }

    public void setIconType(int iconType) {
        this.iconType = iconType;
    }

    public boolean addShortcut(String id, Bitmap icon) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Returns false without contacting the shortcut manager when the package has no launch
        // intent or no bitmap was given.
        if (intent == null || icon == null) return false;
        intent.setAction(Intent.ACTION_MAIN);
        ShortcutInfoCompat info = new ShortcutInfoCompat.Builder(context, id)
                .setIcon(IconCompat.createWithBitmap(icon))
                .setShortLabel(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setIntent(intent)
                .build();
        if (iconType == 2) {
            // An update changes only a shortcut already published under the same id.
            return ShortcutManagerCompat.updateShortcuts(context, Collections.singletonList(info));
        }
        // With a null callback, nothing is delivered when the user places the shortcut. True only
        // means the request was sent.
        return ShortcutManagerCompat.requestPinShortcut(context, info, null);
    }
}
