/*
 * Loads images into views with Glide: gallery thumbnails, sticker icons and puzzle thumbnails.
 * Every loader first returns without doing anything when the context is a BaseActivity that is
 * already destroyed, because Glide rejects requests for a destroyed activity. The pixel size for
 * sticker icons is computed once and cached in a static field.
 */
package app.camera.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.face.entity.StickerItem;
import com.lb.library.DensityUtils;

import java.io.File;

import imaging.RoundCornerTransformation;
import imaging.LastModifiedSignature;
import photo.camera.beauty.makeup.camera.R;
import target.ThumbnailTarget;

public class ImageLoader {

    private static int stickerSize;

    /**
     * Contexts that are not a BaseActivity, such as the application context, always count as
     * alive.
     */
    public static boolean isActivityDestroyed(Context context) {
        if (context instanceof BaseActivity) {
            return ((BaseActivity) context).isDestroyed();
        }
        return false;
    }

    public static void loadThumbnail(ImageView imageView, String imagePath) {
        Context context = imageView.getContext();
        if (isActivityDestroyed(context))
            return;
        boolean enable;
        RequestManager requestManager = Glide.with(context);
        // An empty or null path clears any pending load, shows a placeholder chosen by the view's
        // selected state, and disables the view.
        if (TextUtils.isEmpty(imagePath)) {
            requestManager.clear(imageView);
            imageView.setImageResource(imageView.isSelected() ? R.drawable.vector_default_gallery_thumb_shadow : R.drawable.vector_default_gallery_thumb);
            enable = false;
        } else {
            enable = true;
            File imageFile = new File(imagePath);
            requestManager.load(imageFile)
                    .dontAnimate()
                    .signature(new LastModifiedSignature(imageFile.lastModified()))
                    .override(80, 80)
                    .centerCrop()
                    .into(new ThumbnailTarget(imageView));
        }
        imageView.setEnabled(enable);
    }

    public static void loadSticker(ImageView imageView, StickerItem item, int type) {
        Context context = imageView.getContext();
        if (isActivityDestroyed(context))
            return;
        RequestBuilder<Drawable> builder;
        if (type == 0) {
            // 42 dp converted to pixels on first use with the first context's density, then reused
            // for every later call.
            if (stickerSize == 0) {
                stickerSize = DensityUtils.dp2px(context, 42.0f);
            }
            // Effect type 102 adds corners rounded by a seventh of the size; with a 3.0 density, a
            // 126 px icon gets an 18 px radius.
            if (item.getEffectType() == 102) {
                builder = Glide.with(context)
                        .load(item.getImageUrl())
                        .placeholder(R.drawable.sticker_default_icon)
                        .error(R.drawable.sticker_default_icon)
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .override(stickerSize, stickerSize)
                        .transform(new RoundCornerTransformation(stickerSize / 7));
            } else {
                builder = Glide.with(context)
                        .load(item.getImageUrl())
                        .placeholder(R.drawable.sticker_default_icon)
                        .error(R.drawable.sticker_default_icon)
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .override(stickerSize, stickerSize);
            }
        } else {
            // Any type other than 0 loads without a size override and uses the fu_sticker_default
            // placeholder.
            builder = Glide.with(context)
                    .load(item.getImageUrl())
                    .placeholder(R.drawable.fu_sticker_default)
                    .error(R.drawable.fu_sticker_default)
                    .diskCacheStrategy(DiskCacheStrategy.DATA);
        }
        builder.into(imageView);
    }

    public static void loadFuSticker(ImageView imageView, String url) {
        Context context = imageView.getContext();
        if (isActivityDestroyed(context))
            return;
        Glide.with(context)
                .load(url)
                .placeholder(R.drawable.fu_sticker_default)
                .error(R.drawable.fu_sticker_default)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .into(imageView);
    }

    public static void loadPuzzleThumb(Context context, String url, ImageView imageView) {
        if (isActivityDestroyed(context))
            return;
        Glide.with(context)
                .load(url)
                .error(R.drawable.puzzle_error)
                .placeholder(R.drawable.puzzle_error)
                .into(imageView);
    }
}
