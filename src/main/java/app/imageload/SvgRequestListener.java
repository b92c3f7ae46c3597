package app.imageload;

import android.graphics.drawable.PictureDrawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.target.Target;

import h1.q_2;

/**
 * Software layer only while an SVG is shown, since a PictureDrawable needs it; on failure the
 * layer is reset.
 */
public class SvgRequestListener implements w1.h_2<PictureDrawable> {
    @Override
    public boolean g(q_2 e, Object model, Target<PictureDrawable> target, boolean isFirstResource) {
        // Assumes the target wraps an ImageView, which holds when the request goes through
        // into(ImageView).
        ImageView view = (ImageView) ((com.bumptech.glide.request.target.e_2) target).g();
        view.setLayerType(View.LAYER_TYPE_NONE, null);
        // Returns false so Glide still does its default handling.
        return false;
    }

    @Override
    public boolean d(PictureDrawable resource, Object model, Target<PictureDrawable> target, DataSource dataSource, boolean isFirstResource) {
        ImageView view = (ImageView) ((com.bumptech.glide.request.target.e_2) target).g();
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        return false;
    }
}
