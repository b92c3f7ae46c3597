/*
 * Glide target that receives a loaded album cover and then pins or updates the launcher shortcut
 * for that group. Load failures and clears are sent into onResourceReady with a null bitmap, which
 * ShortcutUtil replaces with a default icon.
 */
package app.shortcut;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.prisario.gallery.entity.GroupEntity;
import com.lb.library.AppContext;

import com.bumptech.glide.request.transition.Transition;

public class ShortcutIconTarget extends CustomTarget<Bitmap> {
    private final GroupEntity group;
    private final int iconType;
    private boolean done;

    public ShortcutIconTarget(GroupEntity group, int iconType) {
        this.group = group;
        this.iconType = iconType;
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        onResourceReady(null, null);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        onResourceReady(null, null);
    }

    @Override
    public void onResourceReady(Bitmap icon, Transition<? super Bitmap> transition) {
        // The done flag makes the shortcut work run at most once per target, so a clear that
        // follows a success or a failure cannot create a second shortcut.
        if (done) {
            return;
        }
        done = true;
        Application application = AppContext.getInstance().getApplication();
        // Type 2, used by the refresh path, updates an existing shortcut; any other value, such as
        // the 1 passed when creating, requests a new pin.
        if (iconType == 2) {
            ShortcutUtil.updateShortcut(application, group, icon);
        } else {
            ShortcutUtil.pinShortcut(application, group, icon);
        }
    }
}
