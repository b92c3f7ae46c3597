/*
 * Sets the layer type of the ImageView behind an SVG request: a software layer when the picture
 * arrives, no layer when loading fails.
 */
package app.imageload;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.ViewTarget;
import android.graphics.drawable.PictureDrawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.target.Target;

import com.bumptech.glide.load.engine.GlideException;

public class SvgRequestListener implements RequestListener<PictureDrawable> {
    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<PictureDrawable> target, boolean isFirstResource) {
        // The casts assume the target wraps an ImageView, as targets made by into(ImageView) do.
        // Returning false lets Glide still apply its error handling.
        ImageView view = (ImageView) ((ViewTarget<?, ?>) target).getView();
        view.setLayerType(View.LAYER_TYPE_NONE, null);
        return false;
    }

    @Override
    public boolean onResourceReady(PictureDrawable resource, Object model, Target<PictureDrawable> target, DataSource dataSource, boolean isFirstResource) {
        ImageView view = (ImageView) ((ViewTarget<?, ?>) target).getView();
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Returning false lets Glide set the picture into the view itself.
        return false;
    }
}
