/*
 * A single static pass-through to AppCompatResources.getDrawable, so callers get AppCompat's
 * resource lookup, which also handles vector resources.
 */
package resources;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;

/**
 * Loads a drawable resource for a context, vector drawables included.
 */
public final class ContextDrawables {
    public static Drawable getDrawable(Context context, int id) {
        return AppCompatResources.getDrawable(context, id);
    }
}
