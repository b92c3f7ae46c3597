/*
 * List order is paint order, so the last photo is drawn on top, and each photo carries its own
 * matrix. Bitmaps are decoded and downsampled on the background executor, then handed back through
 * MAIN. That way the list, the selection and loadingCount only change on the main thread. The
 * ScaleGestureDetector scales the selected photo about the pinch focus. The adjust filter belongs
 * to the selected photo, or to the board when nothing is selected.
 */
package com.prisario.photoeditor.view.freestyle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.prisario.photoeditor.view.collage.CollageParentView;

import java.util.ArrayList;
import java.util.List;

import photo.filter.base.Filter;
import executor.BackgroundExecutor;

/**
 * The freestyle board: photos with a white frame placed freely on the background; a touch brings a photo to the front
 * and selects it (pink frame), a drag moves it and a pinch scales it. New photos land in the middle, a little offset each.
 */
public class FreeStyleView extends View implements ScaleGestureDetector.OnScaleGestureListener {
    private static final android.os.Handler MAIN = new android.os.Handler(android.os.Looper.getMainLooper());
    /**
     * Bitmaps are downsampled by powers of two until their longer side is at most this.
     */
    private static final int MAX_SIDE = 1024;
    private final List<FreestylePhoto> photos = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ScaleGestureDetector scaleDetector;
    private FreestylePhoto currentPhoto;
    private Filter adjustFilter;
    /**
     * Number of decodes still running. It is raised before each background decode and lowered when
     * the result is posted back.
     */
    private int loadingCount;
    private float lastX, lastY;

    public FreeStyleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setColor(Color.WHITE);
        framePaint.setShadowLayer(6f, 0f, 2f, 0x66000000);
        scaleDetector = new ScaleGestureDetector(context, this);
    }

    public List<FreestylePhoto> getPhotos() {
        return photos;
    }

    public boolean isLoadingPhoto() {
        return loadingCount > 0;
    }

    public FreestylePhoto getCurrentPhoto() {
        return currentPhoto;
    }

    public void addPhoto(final FreestylePhoto photo) {
        // Added before decoding so it keeps its list position. Until the bitmap arrives it is
        // neither drawn nor hit-tested.
        photos.add(photo);
        loadingCount++;
        BackgroundExecutor.getExecutor().execute(() -> {
            final Bitmap bitmap = decode(photo.getPhoto().getData());
            MAIN.post(() -> {
                loadingCount--;
                photo.bitmap = bitmap;
                // The index at arrival picks the offset. Before the first layout place does
                // nothing, and onSizeChanged places the photo later.
                place(photo, photos.indexOf(photo));
                invalidate();
            });
        });
    }

    public void deletePhoto(FreestylePhoto photo) {
        int index = photos.indexOf(photo);
        if (index >= 0) {
            FreestylePhoto removed = photos.remove(index);
            if (removed.equals(currentPhoto)) {
                currentPhoto = null;
            }
            invalidate();
        }
    }

    /** Puts the photo in place of the selected one, at the same place; with none selected it is added. */
    public void replacePhoto(FreestylePhoto photo) {
        if (currentPhoto == null) {
            addPhoto(photo);
            return;
        }
        final FreestylePhoto old = currentPhoto;
        // The new photo takes over the old photo's matrix and bitmap, so the old picture stays
        // visible in place while the new file decodes.
        photos.set(photos.indexOf(old), photo);
        photo.matrix.set(old.matrix);
        photo.bitmap = old.bitmap;
        currentPhoto = photo;
        loadingCount++;
        BackgroundExecutor.getExecutor().execute(() -> {
            final Bitmap bitmap = decode(photo.getPhoto().getData());
            MAIN.post(() -> {
                loadingCount--;
                if (bitmap != null && old.bitmap != null) {
                    // Scales the new bitmap to fit within the old bitmap's pixel size, about its
                    // top-left corner. Example: old 1000x800 and new 2000x2000 give min(0.5, 0.4)
                    // = 0.4, covering 800x800 of the old area.
                    float scale = Math.min(old.bitmap.getWidth() / (float) bitmap.getWidth(), old.bitmap.getHeight() / (float) bitmap.getHeight());
                    photo.matrix.preScale(scale, scale);
                }
                photo.bitmap = bitmap;
                invalidate();
            });
        });
    }

    /** The adjust filter of the selected photo, or of the whole board when none is selected. */
    public Filter getAdjustFilter() {
        return currentPhoto == null ? adjustFilter : currentPhoto.adjustFilter;
    }

    public void setAdjustFilter(Filter filter) {
        if (currentPhoto == null) {
            adjustFilter = filter;
        } else {
            currentPhoto.adjustFilter = filter;
        }
        invalidate();
    }

    private static Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decodeStream(path, options);
        int sample = 1;
        // Example: a 4000 px side gives 4000, then 2000, then 1000, so sample is 4. When the
        // bounds cannot be read the loop never runs and sample stays 1.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return decodeStream(path, options);
    }

    /** Sizes a new photo to 45% of the board's shorter side and centres it, shifted by its index. */
    private void place(FreestylePhoto photo, int index) {
        if (photo.bitmap == null || getWidth() == 0) {
            return;
        }
        float side = Math.min(getWidth(), getHeight()) * 0.45f;
        float scale = side / Math.max(photo.bitmap.getWidth(), photo.bitmap.getHeight());
        // index % 5 - 2 runs from -2 to 2, so the shift is -30%..30% of side and repeats every
        // five photos. Example: in a 1000x2000 view side is 450, so a 900x600 bitmap gets scale
        // 0.5 and at index 0 lands at (140, 715).
        float offset = (index % 5 - 2) * side * 0.15f;
        photo.matrix.setScale(scale, scale);
        photo.matrix.postTranslate((getWidth() - photo.bitmap.getWidth() * scale) / 2f + offset,
                (getHeight() - photo.bitmap.getHeight() * scale) / 2f + offset);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Re-places every photo by its index, which resets any drag or pinch applied to it.
        for (int i = 0; i < photos.size(); i++) {
            place(photos.get(i), i);
        }
    }

    private RectF bounds(FreestylePhoto photo) {
        RectF rect = new RectF(0, 0, photo.bitmap.getWidth(), photo.bitmap.getHeight());
        // Matrices here only ever get scale and translation, so the mapped box is the photo's
        // exact screen rectangle.
        photo.matrix.mapRect(rect);
        return rect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // When the parent is a CollageParentView, it paints the background first.
        if (getParent() instanceof CollageParentView) {
            ((CollageParentView) getParent()).drawBackground(canvas, getWidth(), getHeight());
        }
        float frame = getResources().getDisplayMetrics().density * 4;
        for (FreestylePhoto photo : photos) {
            if (photo.bitmap == null) {
                continue;
            }
            RectF rect = bounds(photo);
            // Grows the rectangle by 4 dp on each side for the frame drawn behind the photo.
            rect.inset(-frame, -frame);
            framePaint.setColor(photo == currentPhoto ? 0xFFFF4081 : Color.WHITE);
            canvas.drawRect(rect, framePaint);
            canvas.drawBitmap(photo.bitmap, photo.matrix, paint);
        }
    }

    private FreestylePhoto findPhoto(float x, float y) {
        // Searches from the end so the topmost photo wins where photos overlap.
        for (int i = photos.size() - 1; i >= 0; i--) {
            FreestylePhoto photo = photos.get(i);
            if (photo.bitmap != null && bounds(photo).contains(x, y)) {
                return photo;
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, so a pinch can scale while this switch handles the
        // drag.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                // A touch on an empty part of the board clears the selection, which also points
                // the adjust filter at the board.
                currentPhoto = findPhoto(lastX, lastY);
                if (currentPhoto != null) {
                    photos.remove(currentPhoto);
                    photos.add(currentPhoto);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (currentPhoto != null && event.getPointerCount() == 1) {
                    currentPhoto.matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    invalidate();
                }
                // Updated on every move, two-finger ones included, so a drag resumes from the
                // latest position.
                lastX = event.getX();
                lastY = event.getY();
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        if (currentPhoto != null) {
            // Scales about the pinch focus in view coordinates, with no limit on the scale.
            currentPhoto.matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
            invalidate();
        }
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Returning true lets the detector go on to call onScale.
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    /** Reads a picture file through a stream; null when it cannot be read. */
    private static Bitmap decodeStream(String path, BitmapFactory.Options options) {
        try (java.io.InputStream in = new java.io.FileInputStream(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (java.io.IOException e) {
            return null;
        }
    }
}
