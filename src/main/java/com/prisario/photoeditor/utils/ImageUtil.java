package com.prisario.photoeditor.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.signature.ObjectKey;

import java.io.File;

/** Loads template pictures into views: a remote preview, or the preview of an unpacked template; radius 0 keeps square corners. */
public final class ImageUtil {

    private ImageUtil() {
    }

    public static void loadImage(Context context, String url, ImageView view, int errorRes, int radius) {
        round(Glide.with(context).load(url).error(errorRes), radius).into(view);
    }

    public static void loadPreview(Context context, String path, ImageView view, int radius) {
        File file = new File(path);
        round(Glide.with(context).load(file).signature(new ObjectKey(file.lastModified())), radius).into(view);
    }

    private static <T> RequestBuilder<T> round(RequestBuilder<T> builder, int radius) {
        return radius > 0 ? builder.transform(new RoundedCorners(radius)) : builder;
    }
}
