/*
 * Shows a poster template with photos in its slots. setTemplate sets the aspect ratio, the slot
 * count and the art, and onMeasure fits the view to that ratio. onDraw paints white, stretches the
 * art over the whole view, then draws each slot as a grey box or as its photo scaled to cover the
 * slot and clipped. Photos are decoded on a background executor, down-sampled towards MAX_SIDE and
 * posted back to the main thread. A result is dropped there if the template or that slot's photo
 * has changed since. The slot picked by a tap decides where replacePhoto goes and which adjust
 * filter is read and set.
 */
package com.prisario.photoeditor.view.template;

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
import android.widget.FrameLayout;

import com.prisario.photoeditor.entity.TemplatePhoto;

import java.io.File;

import executor.BackgroundExecutor;
import photo.filter.base.Filter;

/**
 * A downloaded poster template filled with photos: the template's art (bg.png of its unzipped folder) at the template's
 * aspect ratio, with its photo slots as equal bands inside an 8% margin; a tap selects a slot, photos cover their slot.
 */
public class TemplateViewGroup extends FrameLayout {
    /**
     * Decoded bitmaps are posted here before they touch the arrays or invalidate.
     */
    private static final android.os.Handler MAIN = new android.os.Handler(android.os.Looper.getMainLooper());
    /**
     * Target size in pixels for the longer side of a decoded photo.
     */
    private static final int MAX_SIDE = 1280;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint emptyPaint = new Paint();
    private final Paint selectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * photos and bitmaps are parallel arrays of the same length that setTemplate replaces
     * together. A null bitmap draws its slot as empty.
     */
    private TemplatePhoto[] photos = new TemplatePhoto[0];
    private Bitmap[] bitmaps = new Bitmap[0];
    private Bitmap art;
    private float ratio = 1f;
    /**
     * -1 means no slot is selected.
     */
    private int currentIndex = -1;
    private Filter adjustFilter;
    private boolean selectionShown = true;

    public TemplateViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A ViewGroup skips onDraw by default; this turns it on so the art and slots are painted.
        setWillNotDraw(false);
        emptyPaint.setColor(0xFFE5E5E5);
        selectPaint.setStyle(Paint.Style.STROKE);
        selectPaint.setStrokeWidth(4f);
        selectPaint.setColor(0xFFFF4081);
    }

    /** Sets the poster size, its slot count and the unzipped folder holding bg.png. */
    public void setTemplate(int width, int height, int slots, String unzipPath) {
        // Width over height, or 1 when either is missing; 1080x1920 gives 0.5625.
        ratio = width > 0 && height > 0 ? width / (float) height : 1f;
        // There is always at least one slot, so slot() never divides by zero. Earlier photos and
        // bitmaps are dropped.
        photos = new TemplatePhoto[Math.max(1, slots)];
        bitmaps = new Bitmap[photos.length];
        File artFile = findArt(unzipPath == null ? null : new File(unzipPath));
        // The art is decoded at full size on the calling thread.
        art = artFile == null ? null : decodeStream(artFile.getAbsolutePath(), null);
        requestLayout();
        invalidate();
    }

    /**
     * Depth-first search for the first file named bg.png. A subfolder is searched fully before
     * later entries, and listFiles has no fixed order, so when there are several the pick is not
     * fixed.
     */
    private static File findArt(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return null;
        }
        for (File file : files) {
            File found = file.isDirectory() ? findArt(file) : "bg.png".equals(file.getName()) ? file : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public TemplatePhoto[] getPhotos() {
        return photos;
    }

    public TemplatePhoto getCurrentPhoto() {
        return currentIndex >= 0 ? photos[currentIndex] : null;
    }

    /** In add mode no slot is selected, so the next photo fills the first empty slot. */
    public void setAddCurrentTemplateView() {
        currentIndex = -1;
        invalidate();
    }

    /** Fills the first empty slot; when all are full it replaces the last one. */
    public void addPhoto(TemplatePhoto photo) {
        // Defaults to the last slot, which is used when no slot is empty.
        int index = photos.length - 1;
        for (int i = 0; i < photos.length; i++) {
            if (photos[i] == null) {
                index = i;
                break;
            }
        }
        setPhoto(index, photo);
    }

    /** Puts the photo in the selected slot, or fills a slot as {@link #addPhoto} when none is selected. */
    public void replacePhoto(TemplatePhoto photo) {
        // With no slot selected this adds rather than replaces.
        if (currentIndex < 0) {
            addPhoto(photo);
        } else {
            setPhoto(currentIndex, photo);
        }
    }

    private void setPhoto(final int index, final TemplatePhoto photo) {
        photos[index] = photo;
        // Remembers the arrays in use now. setTemplate makes new ones, so a late bitmap for the
        // old template is recognised and dropped.
        final TemplatePhoto[] owner = photos;
        BackgroundExecutor.getExecutor().execute(() -> {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // This first pass reads only the size.
            decodeStream(photo.getPhoto().getData(), options);
            // Takes the power of two at or below longSide/MAX_SIDE: a 5000px side gives 3, then 2,
            // so the photo decodes at 2500px. Sides under 2560 decode at full size.
            options.inSampleSize = Math.max(1, Integer.highestOneBit(Math.max(1, Math.max(options.outWidth, options.outHeight) / MAX_SIDE)));
            options.inJustDecodeBounds = false;
            final Bitmap bitmap = decodeStream(photo.getPhoto().getData(), options);
            MAIN.post(() -> {
                // Drops the bitmap if the arrays were replaced or the slot got another photo
                // meanwhile. A failed decode stores null and leaves the slot empty.
                if (owner == photos && photos[index] == photo) {
                    bitmaps[index] = bitmap;
                    invalidate();
                }
            });
        });
        // Redraws now; the slot keeps its previous bitmap, or stays empty, until the decode posts
        // back.
        invalidate();
    }

    /** The adjust filter of the selected photo, or of the whole poster when no slot is selected. */
    public Filter getAdjustFilter() {
        TemplatePhoto photo = getCurrentPhoto();
        // With no slot selected, this is the filter for the whole poster.
        return photo == null ? adjustFilter : photo.getAdjustFilter();
    }

    public void setAdjustFilter(Filter filter) {
        TemplatePhoto photo = getCurrentPhoto();
        if (photo == null) {
            adjustFilter = filter;
        } else {
            photo.setAdjustFilter(filter);
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec), height = MeasureSpec.getSize(heightMeasureSpec);
        // Fits the width first. If the height then exceeds a given height, it fits the height
        // instead: ratio 0.5 in 1000x1500 gives 1000x2000, which is too tall, so the result is
        // 750x1500.
        int w = width, h = Math.round(width / ratio);
        if (height > 0 && h > height) {
            h = height;
            w = Math.round(height * ratio);
        }
        setMeasuredDimension(w, h);
    }

    private RectF slot(int index) {
        // The margin is 8% of the shorter side and sits around and between full-width bands
        // stacked top to bottom. For 1000x1500 with 2 slots, margin is 80, band is (1500-240)/2 =
        // 630, and slot 1 starts at 790.
        float margin = Math.min(getWidth(), getHeight()) * 0.08f;
        float band = (getHeight() - margin * (photos.length + 1)) / photos.length;
        float top = margin + index * (band + margin);
        return new RectF(margin, top, getWidth() - margin, top + band);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.WHITE);
        if (art != null) {
            // The art is stretched over the whole view, whatever its own ratio.
            canvas.drawBitmap(art, null, new RectF(0, 0, getWidth(), getHeight()), paint);
        }
        for (int i = 0; i < photos.length; i++) {
            RectF rect = slot(i);
            if (bitmaps[i] == null) {
                canvas.drawRect(rect, emptyPaint);
            } else {
                Bitmap bitmap = bitmaps[i];
                // The larger scale covers the slot and the clip trims the overflow; a 1000x500
                // photo in an 800x600 slot scales by 1.2 to 1200x600.
                float scale = Math.max(rect.width() / bitmap.getWidth(), rect.height() / bitmap.getHeight());
                Matrix matrix = new Matrix();
                matrix.setScale(scale, scale);
                // Centres the scaled photo on the slot.
                matrix.postTranslate(rect.centerX() - bitmap.getWidth() * scale / 2f, rect.centerY() - bitmap.getHeight() * scale / 2f);
                canvas.save();
                canvas.clipRect(rect);
                canvas.drawBitmap(bitmap, matrix, paint);
                canvas.restore();
            }
            if (i == currentIndex && selectionShown) {
                canvas.drawRect(rect, selectPaint);
            }
        }
    }

    /** Off while the poster is drawn for saving. */
    public void setSelectionShown(boolean shown) {
        selectionShown = shown;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            // Selection is decided only on release. A tap outside every slot clears it, and if
            // several slots contain the point the last one wins.
            currentIndex = -1;
            for (int i = 0; i < photos.length; i++) {
                if (slot(i).contains(event.getX(), event.getY())) {
                    currentIndex = i;
                }
            }
            invalidate();
            performClick();
        }
        // Takes every touch, so the release reaches this view.
        return true;
    }

    /** Reads a picture file through a stream; null when it cannot be read. */
    private static Bitmap decodeStream(String path, BitmapFactory.Options options) {
        // The stream closes whether decoding succeeds or not.
        try (java.io.InputStream in = new java.io.FileInputStream(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (java.io.IOException e) {
            return null;
        }
    }
}
