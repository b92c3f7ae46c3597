package com.prisario.photoeditor.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.target.Target;
import com.lb.library.DensityUtils;

/**
 * The editor's one image loader over Glide: paths, URLs, files and drawable ids into views (with
 * rounded corners given in dp), bitmaps into targets; nothing is started for a destroyed screen.
 */
public class ImageLoader {

    private static boolean isGone(Context context) {
        return context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed());
    }

    public static void loadImage(Context context, Object model, ImageView imageView) {
        if (isGone(context)) return;
        Glide.with(context).load(model).into(imageView);
    }

    public static void loadImage(Context context, Object model, ImageView imageView, int radiusDp) {
        if (isGone(context)) return;
        Glide.with(context).load(model)
                .transform(new CenterCrop(), new RoundedCorners(Math.max(1, DensityUtils.dp2px(context, radiusDp))))
                .into(imageView);
    }

    /** Sizes the view to height (its width over ratio) before loading with rounded corners. */
    public static void loadWithRatio(Context context, Object model, ImageView imageView, int radiusDp, float ratio, int height) {
        if (ratio > 0) {
            imageView.getLayoutParams().height = height;
            imageView.requestLayout();
        }
        loadImage(context, model, imageView, radiusDp);
    }

    public static void loadBitmap(Context context, Object model, Target<Bitmap> target) {
        if (isGone(context)) return;
        Glide.with(context).asBitmap().load(model).into(target);
    }

    /** Cancels the view's load, so a late result cannot replace what the caller sets next. */
    public static void clear(Context context, ImageView imageView) {
        if (isGone(context)) return;
        Glide.with(context).clear(imageView);
    }
}
