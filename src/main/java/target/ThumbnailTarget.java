/*
 * Keeps DrawableImageViewTarget's normal success path and changes only failure. After the parent's
 * handling, a default picture replaces the error drawable, and the view stays disabled until
 * something re-enables it.
 */
package target;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.DrawableImageViewTarget;

import photo.camera.beauty.makeup.camera.R;

/** Glide target for the camera's last-photo thumbnail: a failed load shows the default thumbnail and disables the view. */
public class ThumbnailTarget extends DrawableImageViewTarget {

    public ThumbnailTarget(ImageView view) {
        super(view);
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        // The view's selected state picks the shadowed variant of the default picture.
        view.setImageResource(view.isSelected() ? R.drawable.vector_default_gallery_thumb_shadow : R.drawable.vector_default_gallery_thumb);
        view.setEnabled(false);
    }
}
