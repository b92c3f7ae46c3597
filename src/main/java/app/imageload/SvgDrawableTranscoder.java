package app.imageload;

import android.graphics.Picture;
import android.graphics.drawable.PictureDrawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.caverock.androidsvg.SVG;

import h1.v_2;

public class SvgDrawableTranscoder implements t1.e_2<SVG, PictureDrawable> {
    @Nullable
    @Override
    public v_2<PictureDrawable> a(@NonNull v_2<SVG> toTranscode, @NonNull f1.e_2 options) {
        // The SVG is rendered to a Picture at its own size; the requested size is not used.
        Picture picture = toTranscode.get().renderToPicture();
        PictureDrawable drawable = new PictureDrawable(picture);
        return new n1.b_2<>(drawable);
    }
}
