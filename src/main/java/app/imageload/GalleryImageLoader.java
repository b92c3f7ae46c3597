/*
 * Loads gallery media into image views through Glide, choosing request options per entity. init
 * stores screen-based size caps in two static fields that the later methods read, so it must run
 * first; until then both caps are zero. Very long or huge images skip Glide and go to the
 * ScaleImageView by path. SVGs load as PictureDrawable with SvgRequestListener, and other media
 * decode at a bounded size. Most requests key their cached result on the file's last-modified
 * time. Each load method catches its own exceptions: loadBitmap then returns null and the display
 * methods just show nothing.
 */
package app.imageload;

import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.ObjectKey;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.util.MediaFileUtils;
import com.prisario.gallery.view.subscaleview.ScaleImageSource;
import com.prisario.gallery.view.subscaleview.ScaleImageView;
import com.lb.library.ScreenUtil;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import photo.camera.beauty.makeup.camera.R;

public class GalleryImageLoader {

    /**
     * Largest decode width in pixels, set by init from the screen width and capped at 720.
     */
    private static int maxWidth;
    /**
     * Largest decode height, set from the screen height and capped at 1280; a 1080x2400 screen
     * gives caps of 720x1280.
     */
    private static int maxHeight;

    /**
     * Must run before any load call. A 600x1000 screen keeps 600x1000 as its caps, because both
     * sides are under the limits.
     */
    public static void init(Context context) {
        maxWidth = Math.min(ScreenUtil.getScreenWidth(context), 720);
        maxHeight = Math.min(ScreenUtil.getScreenHeight(context), 1280);
    }

    /**
     * True for raster images (not SVG or GIF) of known nonzero size where a side exceeds 10000 px
     * or the long-to-short ratio is at least 3 by integer division. For example, 3000x1000 gives 3
     * and counts as long, while 2900x1000 gives 2 and does not. The zero checks come first, so the
     * division never divides by zero.
     */
    private static boolean isLongImage(ImageEntity entity) {
        return entity.isImage()
                && !MediaFileUtils.isSvgEntity(entity)
                && !MediaFileUtils.isGifEntity(entity)
                && entity.getWidth() != 0 && entity.getHeight() != 0
                && (entity.getWidth() > 10000 || entity.getHeight() > 10000
                    || Math.max(entity.getWidth(), entity.getHeight()) / Math.min(entity.getWidth(), entity.getHeight()) >= 3);
    }

    /**
     * Decodes synchronously: get() blocks the calling thread until Glide finishes and yields a
     * bitmap within the caps, rotated by the entity's orientation. Any failure, including
     * interruption, is caught and returns null, so callers must check for it.
     */
    public static Bitmap loadBitmap(Context context, ImageEntity entity) {
        try {
            return Glide.with(context)
                    .asBitmap()
                    .load(entity.getPath())
                    .override(maxWidth, maxHeight)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .transform(new RotateTransformation(entity.getOrientation()))
                    .signature(new ObjectKey(entity.getLastModified()))
                    .submit(maxWidth, maxHeight)
                    .get();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Shows one entity in a zoomable view. Long images use the view's own path-based loading, with
     * the orientation passed along. Other entities decode through Glide into a target that hands
     * the result to the view. Unlike displayImageFull, the still-image path applies no rotation
     * and shows a placeholder while loading.
     */
    public static void displayImage(final Context context, final ImageEntity entity, final ScaleImageView scaleView) {
        if (isLongImage(entity)) {
            scaleView.setImage(ScaleImageSource.fromPath(entity.getPath()), entity.getOrientation());
        } else {
            try {
                final String imagePath = entity.getPath();
                // SVGs render straight into the view, and the return keeps them off the bitmap
                // path below.
                if (MediaFileUtils.isSvgEntity(entity)) {
                    Glide.with(context)
                            .as(PictureDrawable.class)
                            .listener(new SvgRequestListener())
                            .load(imagePath)
                            .into(scaleView);
                    return;
                }
                int tempWidth = entity.getWidth();
                int tempHeight = entity.getHeight();
                // Non-images, and images over a cap in either direction, decode at the caps;
                // smaller images keep their own size. With caps of 720x1280, a 4000x3000 photo
                // gets 720x1280 and a 600x800 one gets 600x800.
                if (!entity.isImage() || tempWidth > maxWidth || tempHeight > maxHeight) {
                    tempWidth = maxWidth;
                    tempHeight = maxHeight;
                }
                // RESOURCE caches the resized result. The last-modified signature means an edited
                // file misses that cache instead of showing old pixels.
                Glide.with(context)
                        .load(imagePath)
                        .override(tempWidth, tempHeight)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .signature(new ObjectKey(entity.getLastModified()))
                        .placeholder(R.drawable.image_placeholder)
                        .into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(@NonNull Drawable resource, Transition<? super Drawable> transition) {
                                // A still image arrives as a BitmapDrawable, and its bitmap goes
                                // to the view. Any other drawable, such as an animated one, starts
                                // a second request that loads the file as a GIF straight into the
                                // view.
                                if (resource instanceof BitmapDrawable) {
                                    scaleView.setImage(ScaleImageSource.fromBitmap(((BitmapDrawable) resource).getBitmap()));
                                } else {
                                    Glide.with(context)
                                            .asGif()
                                            .load(imagePath)
                                            .into(scaleView);
                                }
                            }
                        });
            } catch (Exception e) {
            }
        }
    }

    /**
     * Same flow as displayImage, but with no SVG branch and no placeholder. The entity's
     * orientation is applied as a RotateTransformation to both the bitmap request and the GIF
     * fallback.
     */
    public static void displayImageFull(final Context context, final ImageEntity entity, final ScaleImageView scaleView) {
        if (isLongImage(entity)) {
            scaleView.setImage(ScaleImageSource.fromPath(entity.getPath()), entity.getOrientation());
        } else {
            try {
                final String imagePath = entity.getPath();
                int width = entity.getWidth();
                int height = entity.getHeight();
                // Same size rule as displayImage: the caps for non-images or oversized images, the
                // entity's own size otherwise.
                if (!entity.isImage() || width > maxWidth || height > maxHeight) {
                    width = maxWidth;
                    height = maxHeight;
                }
                Glide.with(context)
                        .load(imagePath)
                        .override(width, height)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .transform(new RotateTransformation(entity.getOrientation()))
                        .signature(new ObjectKey(entity.getLastModified()))
                        .into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(@NonNull Drawable resource, Transition<? super Drawable> transition) {
                                if (resource instanceof BitmapDrawable) {
                                    scaleView.setImage(ScaleImageSource.fromBitmap(((BitmapDrawable) resource).getBitmap()));
                                } else {
                                    Glide.with(context)
                                            .asGif()
                                            .load(imagePath)
                                            .transform(new RotateTransformation(entity.getOrientation()))
                                            .into(scaleView);
                                }
                            }
                        });
            } catch (Exception e) {
            }
        }
    }

    /**
     * Fills a thumbnail view. SVGs go through SvgRequestListener; other entities choose one of
     * three request setups by orientation and type, each keyed on last-modified time.
     */
    public static void loadThumbnail(Context context, ImageEntity entity, ImageView imageView) {
        try {
            String path = entity.getPath();
            if (MediaFileUtils.isSvgEntity(entity)) {
                Glide.with(context)
                        .as(PictureDrawable.class)
                        .listener(new SvgRequestListener())
                        .load(path)
                        .into(imageView);
                return;
            }
            RequestBuilder<Drawable> requestOptions;
            // Every rotated entity takes this branch, image or not, so a rotated video falls back
            // to image_error rather than the video error drawable.
            if (entity.getOrientation() != 0) {
                requestOptions = Glide.with(context)
                        .load(path)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .placeholder(R.drawable.image_placeholder)
                        .signature(new ObjectKey(entity.getLastModified()))
                        .transform(new RotateTransformation(entity.getOrientation()))
                        .error(R.drawable.image_error);
            } else {
                requestOptions = Glide.with(context)
                        .load(path)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .signature(new ObjectKey(entity.getLastModified()));
                if (entity.isImage()) {
                    requestOptions = requestOptions
                            .placeholder(R.drawable.image_placeholder)
                            .error(R.drawable.image_error);
                } else {
                    // Non-images decode within the caps, are fitted with centerInside, and show
                    // default_content_video if loading fails.
                    requestOptions = requestOptions
                            .override(maxWidth, maxHeight)
                            .placeholder(R.drawable.image_placeholder)
                            .centerInside()
                            .error(R.drawable.default_content_video);
                }
            }
            requestOptions.into(imageView);
        } catch (Exception e) {
        }
    }

    /**
     * Loads a group cover from its path, detecting SVG from the path because a GroupEntity is
     * passed. No signature is set here, so cached covers do not depend on the file's modification
     * time.
     */
    public static void loadGroupCover(Context context, GroupEntity entity, ImageView imageView) {
        try {
            String path = entity.getPath();
            if (MediaFileUtils.isSvgPath(path)) {
                Glide.with(context)
                        .as(PictureDrawable.class)
                        .listener(new SvgRequestListener())
                        .load(path)
                        .into(imageView);
                return;
            }
            RequestBuilder<Drawable> requestOptions;
            // Unrotated covers decode within a square bound of the smaller cap, for example 720
            // with caps of 720x1280. Rotated covers get the rotation but no explicit size.
            if (entity.getOrientation() == 0) {
                requestOptions = Glide.with(context)
                        .load(path)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .override(Math.min(maxWidth, maxHeight))
                        .placeholder(R.drawable.image_placeholder)
                        .error(R.drawable.image_error);
            } else {
                requestOptions = Glide.with(context)
                        .load(path)
                        .transform(new RotateTransformation(entity.getOrientation()))
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .placeholder(R.drawable.image_placeholder)
                        .error(R.drawable.image_error);
            }
            requestOptions.into(imageView);
        } catch (Exception e) {
        }
    }

    /**
     * Like loadThumbnail, but with dontAnimate, no placeholder, and the caps also applied to
     * rotated entities.
     */
    public static void loadThumbnailCropped(Context context, ImageEntity entity, ImageView imageView) {
        try {
            String path = entity.getPath();
            if (MediaFileUtils.isSvgEntity(entity)) {
                Glide.with(context)
                        .as(PictureDrawable.class)
                        .listener(new SvgRequestListener())
                        .load(path)
                        .into(imageView);
                return;
            }
            RequestBuilder<Drawable> requestOptions;
            if (entity.getOrientation() != 0) {
                requestOptions = Glide.with(context)
                        .load(path)
                        .override(maxWidth, maxHeight)
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .signature(new ObjectKey(entity.getLastModified()))
                        .transform(new RotateTransformation(entity.getOrientation()))
                        .error(R.drawable.image_error);
            } else {
                requestOptions = Glide.with(context)
                        .load(path)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .signature(new ObjectKey(entity.getLastModified()))
                        .dontAnimate();
                // Unrotated images set only an error drawable; non-images are bounded by the caps,
                // centered inside, and fall back to default_content_video.
                if (entity.isImage()) {
                    requestOptions = requestOptions
                            .error(R.drawable.image_error);
                } else {
                    requestOptions = requestOptions
                            .override(maxWidth, maxHeight)
                            .centerInside()
                            .error(R.drawable.default_content_video);
                }
            }
            requestOptions.into(imageView);
        } catch (Exception e) {
        }
    }
}
