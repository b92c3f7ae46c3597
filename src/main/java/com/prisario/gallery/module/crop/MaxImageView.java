/*
 * Loads a picture from a content Uri on a background thread, downsampled and rotated there, then
 * shows it scaled to cover the whole view and centered. Dragging moves the picture within limits
 * that keep the view fully covered. cropImage maps the view's rectangle back through the current
 * scale and offsets to cut those pixels from the bitmap. bitmap, scale and the offsets are shared
 * state: setImageUri sets the bitmap, fit and touches set the offsets, and cropImage reads all of
 * them, so a crop works only after a successful load and a layout.
 */
package com.prisario.gallery.module.crop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import java.io.InputStream;

import executor.BackgroundExecutor;

/**
 * Wallpaper crop: the picture fills the whole view (the screen's shape) and is dragged to choose
 * the part that is cut out; the cut is in the picture's own pixels.
 */
public class MaxImageView extends AppCompatImageView {
    private Bitmap bitmap;
    /**
     * Factor from bitmap pixels to view pixels; it stays 0 until fit has run with both a loaded
     * bitmap and a measured view.
     */
    private float scale;
    /**
     * Position of the picture's top-left corner in view pixels; touches keep it between (view size
     * − scaled picture size) and 0.
     */
    private float offsetX;
    private float offsetY;
    /**
     * Last touch position, so each move shifts the picture by the finger's change since the
     * previous event.
     */
    private float lastX;
    private float lastY;

    public MaxImageView(Context context) {
        this(context, null);
    }

    public MaxImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    /** Decodes uri off the main thread, turned by orientation degrees, then reports on the main thread. */
    public void setImageUri(Activity activity, Uri uri, int orientation, CropLoadListener listener) {
        // Caps the decoded long side at twice the screen's longer side; for a 1080×2340 screen the
        // cap is 4680. It is read here, on the calling thread, before the work moves to the
        // background.
        int limit = 2 * Math.max(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
        BackgroundExecutor.getExecutor().execute(() -> {
            Bitmap result = null;
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // This first pass reads only the size, so the sample size can be chosen before any
                // pixels are decoded.
                options.inJustDecodeBounds = true;
                try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
                    BitmapFactory.decodeStream(in, null, options);
                }
                options.inSampleSize = 1;
                while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > limit) options.inSampleSize *= 2;
                options.inJustDecodeBounds = false;
                // The Uri is opened again because the bounds pass already read the first stream.
                try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
                    result = BitmapFactory.decodeStream(in, null, options);
                }
                // Any multiple of 360 (0, 360, −360) is left as is; other values go through
                // createBitmap with a rotate matrix, which swaps width and height for 90 and 270.
                if (result != null && orientation % 360 != 0) {
                    Matrix m = new Matrix();
                    m.postRotate(orientation);
                    result = Bitmap.createBitmap(result, 0, 0, result.getWidth(), result.getHeight(), m, true);
                }
            } catch (Exception e) {
                // Any failure to open, decode or rotate ends as onLoadFailed instead of an
                // exception.
                result = null;
            }
            final Bitmap loaded = result;
            // The bitmap field, the view and the listener are touched only here, on the main
            // thread.
            activity.runOnUiThread(() -> {
                if (loaded == null) {
                    listener.onLoadFailed();
                } else {
                    bitmap = loaded;
                    setImageBitmap(loaded);
                    // fit returns early if the view is not measured yet; onSizeChanged fits the
                    // picture later.
                    fit();
                    listener.onLoadSuccess();
                }
            });
        });
    }

    /** Cuts out the part of the picture now in the view. */
    public void cropImage(CropCallback callback) {
        // scale is still 0 when no picture has been fitted, so this also rejects a crop requested
        // before layout.
        if (bitmap == null || scale <= 0) {
            callback.onCropFailed();
            return;
        }
        try {
            // Turns the view's top-left corner into bitmap pixels. For a 1080×1920 view and a
            // 2000×1500 bitmap, scale is 1.28 and offsetX is −740, so x = 578, w = min(1422, 843)
            // = 843, y = 0 and h = 1500.
            int x = Math.max(0, (int) (-offsetX / scale));
            int y = Math.max(0, (int) (-offsetY / scale));
            // Math.max asks for at least one pixel, and min clips at the bitmap's edge; if
            // createBitmap still rejects the size, the catch reports a failure.
            int w = Math.min(bitmap.getWidth() - x, Math.max(1, (int) (getWidth() / scale)));
            int h = Math.min(bitmap.getHeight() - y, Math.max(1, (int) (getHeight() / scale)));
            callback.onCropSuccess(Bitmap.createBitmap(bitmap, x, y, w, h));
        } catch (Exception e) {
            callback.onCropFailed();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Re-fits on every size change, which also covers a picture that finished loading before
        // the view was measured; any earlier drag is reset.
        fit();
    }

    private void fit() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) return;
        // The larger ratio makes the picture cover the view in both directions and overflow in
        // one. The offsets then center it, e.g. (1080 − 2560) / 2 = −740 in the example above.
        scale = Math.max((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        offsetX = (getWidth() - bitmap.getWidth() * scale) / 2f;
        offsetY = (getHeight() - bitmap.getHeight() * scale) / 2f;
        apply();
    }

    private void apply() {
        Matrix m = new Matrix();
        // Scales first and then translates, so the offsets stay in view pixels instead of being
        // scaled as well.
        m.postScale(scale, scale);
        m.postTranslate(offsetX, offsetY);
        setImageMatrix(m);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) return super.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // These are the most negative offsets allowed: the scaled picture's right and bottom
            // edges may come no further in than the view's. fit's cover scale keeps both values at
            // 0 or below.
            float minX = getWidth() - bitmap.getWidth() * scale;
            float minY = getHeight() - bitmap.getHeight() * scale;
            // Clamps each move into [min, 0], so no empty strip is ever shown beside the picture.
            offsetX = Math.max(minX, Math.min(0, offsetX + event.getX() - lastX));
            offsetY = Math.max(minY, Math.min(0, offsetY + event.getY() - lastY));
            apply();
        }
        // Recorded on every event, including the first down, so the first move is measured from
        // where the finger landed.
        lastX = event.getX();
        lastY = event.getY();
        // Returning true keeps the later events of the gesture coming to this view.
        return true;
    }
}
