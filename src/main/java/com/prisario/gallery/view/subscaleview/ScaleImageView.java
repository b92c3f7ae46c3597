/*
 * Draws the drawable through one image matrix built from two parts. base scales and centres the
 * whole image inside the view, and zoom holds the user's pinch, double tap and pan on top of it in
 * view pixels. scale tracks zoom's total factor between 1 and MAX_SCALE, and panning works only
 * above 1. A new drawable clears zoom and refits base, a size change refits base only, and apply
 * must run after any change to either matrix.
 */
package com.prisario.gallery.view.subscaleview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A preview image that fits the view and zooms by pinch or double tap (up to 4x), pans while zoomed,
 * and takes large files by path, decoded down to about twice the view's size.
 */
public class ScaleImageView extends AppCompatImageView {
    private static final float MAX_SCALE = 4f;
    private final Matrix base = new Matrix();
    private final Matrix zoom = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private boolean zoomEnabled = true;
    /**
     * Product of all zoom factors applied since the last reset; 1 means the plain fitted image.
     */
    private float scale = 1f;

    public ScaleImageView(Context context) {
        this(context, null);
    }

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                // Clamps each step so scale stays within 1 to MAX_SCALE. Example: at scale 3 a
                // gesture factor of 1.5 is cut to 4/3, landing on 4; at 1.2 a factor of 0.5
                // becomes 1/1.2, landing on 1.
                float factor = Math.max(1f / scale, Math.min(d.getScaleFactor(), MAX_SCALE / scale));
                scale *= factor;
                zoom.postScale(factor, factor, d.getFocusX(), d.getFocusY());
                apply();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (!zoomEnabled) return false;
                if (scale > 1f) {
                    resetScaleAndCenter();
                } else {
                    scale = 2f;
                    // setScale replaces the whole zoom matrix, so any pan left over from an
                    // earlier pinch back to 1 is cleared.
                    zoom.setScale(2f, 2f, e.getX(), e.getY());
                    apply();
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (scale <= 1f) return false;
                // The detector's distances run opposite to the finger's motion, so they are
                // negated to move the image with the finger.
                zoom.postTranslate(-dx, -dy);
                apply();
                return true;
            }
        });
    }

    /** Shows the source turned by orientation degrees. */
    public void setImage(ScaleImageSource source, int orientation) {
        Bitmap bitmap = source.bitmap != null ? source.bitmap : decode(source.path);
        // The % test treats -360 and 720 like 0; any other angle produces a new, rotated and
        // filtered bitmap.
        if (bitmap != null && orientation % 360 != 0) {
            Matrix m = new Matrix();
            m.postRotate(orientation);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        }
        setImageBitmap(bitmap);
    }

    public void setImage(ScaleImageSource source) {
        setImage(source, 0);
    }

    private Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Example: a 1080 x 2400 display gives limit 4800; a 12000 px wide image tries 1 and 2
        // (6000 > 4800) and settles on 4 (3000). Powers of two match how inSampleSize is applied.
        int limit = Math.max(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels) * 2;
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > limit) sample *= 2;
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /** True once an image is set. */
    public boolean isReady() {
        return getDrawable() != null;
    }

    public void resetScaleAndCenter() {
        scale = 1f;
        zoom.reset();
        apply();
    }

    public void setZoomEnabled(boolean zoomEnabled) {
        this.zoomEnabled = zoomEnabled;
        if (!zoomEnabled) resetScaleAndCenter();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // setImageBitmap also lands here, so every new image starts unzoomed and refitted.
        scale = 1f;
        zoom.reset();
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    private void fit() {
        Drawable d = getDrawable();
        base.reset();
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && getWidth() > 0 && getHeight() > 0) {
            // Example: a 2000 x 1000 image in a 1080 x 1920 view gives s = min(0.54, 1.92) = 0.54,
            // is drawn 1080 x 540, and is shifted down by 690. With no drawable or no size yet,
            // base stays identity.
            float s = Math.min((float) getWidth() / d.getIntrinsicWidth(), (float) getHeight() / d.getIntrinsicHeight());
            base.postScale(s, s);
            base.postTranslate((getWidth() - d.getIntrinsicWidth() * s) / 2f, (getHeight() - d.getIntrinsicHeight() * s) / 2f);
        }
        apply();
    }

    private void apply() {
        // base is applied first and zoom after, so zoom works in view pixels, matching the
        // detectors' focus and tap coordinates.
        Matrix m = new Matrix(base);
        m.postConcat(zoom);
        setImageMatrix(m);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (zoomEnabled) scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // While zoomed the pager must not take the drag.
        if (scale > 1f && getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
        // Always consuming keeps the rest of each gesture coming to the detectors.
        return true;
    }
}
