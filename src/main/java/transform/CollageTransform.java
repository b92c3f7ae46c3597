/*
 * A Glide target that hands the loaded bitmap to the collage view as its background.
 */
package transform;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.prisario.photoeditor.view.collage.CollageParentView;

/** Glide target that puts a loaded background picture behind a collage. */
public class CollageTransform extends CustomTarget<Bitmap> {
    private final CollageParentView parentView;

    public CollageTransform(CollageParentView parentView) {
        this.parentView = parentView;
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        parentView.setImageBg(resource);
    }

    /**
     * Does nothing when the load is cleared, so the collage view is never asked to drop the bitmap
     * it was given.
     */
    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }
}
