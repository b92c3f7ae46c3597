/*
 * Annotated AppGlideModule found by Glide's annotation processor. Glide calls registerComponents
 * when it initialises, and the registrations here apply to every request in the app.
 */
package app.imageload;

import android.content.Context;
import android.graphics.drawable.PictureDrawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.caverock.androidsvg.SVG;

import java.io.InputStream;

import app.network.OkHttpHelper;

/**
 * The app's Glide setup: remote images come through the app's own HTTP client; SVG files decode with
 * androidsvg and draw as a PictureDrawable.
 */
@GlideModule
public class GalleryGlideModule extends AppGlideModule {
    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // replace removes Glide's default GlideUrl loaders, so every remote GlideUrl load goes
        // through the client held by OkHttpHelper.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(OkHttpHelper.getInstance().getClient()));
        // Decoding is two steps: SvgStreamDecoder turns an InputStream into an SVG, then
        // SvgDrawableTranscoder turns it into a PictureDrawable. append places the decoder after
        // any already registered for InputStream, and a request reaches this path when it asks for
        // PictureDrawable.
        registry.register(SVG.class, PictureDrawable.class, new SvgDrawableTranscoder())
                .append(InputStream.class, SVG.class, new SvgStreamDecoder());
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // false makes Glide skip GlideModule entries declared in the manifest, so only this
        // annotated module is used.
        return false;
    }
}
