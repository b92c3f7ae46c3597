/*
 * Static only: release reads the Application from AppContext and, once init has set one, clears
 * Glide's memory cache; before that it does nothing.
 */
package cleaner;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.lb.library.AppContext;

/** Frees the picture memory a camera, save or edit screen leaves behind when it closes. */
public final class CameraCleaner {
    private CameraCleaner() {
    }

    /** Empties Glide's memory cache; call on the main thread. */
    public static void release() {
        Context context = AppContext.getInstance().getContext();
        if (context != null) {
            Glide.get(context).clearMemory();
        }
    }
}
