/*
 * Hands a bitmap that Glide finished loading to the FitView as its background.
 */
package loader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.prisario.photoeditor.view.editor.fit.FitView;

/** Glide target that puts a loaded background picture behind the fit tool's photo. */
public class ImageLoadCallback extends CustomTarget<Bitmap> {
    private final FitView fitView;

    public ImageLoadCallback(FitView fitView) {
        this.fitView = fitView;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        fitView.setImageBg(resource);
    }

    /**
     * Clearing does not call back into the FitView, so setImageBg is not undone when Glide clears
     * this target.
     */
    @Override
    public void onLoadCleared(Drawable placeholder) {
    }
}
