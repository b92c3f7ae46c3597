/*
 * Shows a picture fitted into the view and lets the finger edit a same-sized mask whose alpha
 * decides which picture pixels stay visible. setOriginalBitmap builds the mask and must come
 * before setCacheFilePath, which writes into it. Touches are mapped through the inverse of the fit
 * matrix, so strokes land in picture pixels. onDraw and getCurrentBitmap both keep the picture
 * only where the mask is opaque: the first on screen, the second at full picture size.
 */
package com.prisario.photoeditor.view.cutout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;

/**
 * Manual cutout: the finger erases (action 0) or repairs (action 1) a mask over the picture; each
 * finished stroke goes to {@link CutoutManager} for undo and redo.
 */
public class CutoutView extends View {
    /** The brush: size, edge softness and the colour of its touch marker. */
    public final EraserPen eraserPen = new EraserPen();
    /**
     * Maps picture pixels to view pixels, fitted and centred, while inverse maps touches back;
     * both stay identity until the picture and a non-zero view size are known.
     */
    private final Matrix matrix = new Matrix();
    private final Matrix inverse = new Matrix();
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    /**
     * DST_IN keeps what is already drawn only as far as the mask's alpha reaches, so transparent
     * mask pixels cut the picture away.
     */
    private final Paint maskPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Bitmap original;
    /**
     * Opaque black where the picture shows and transparent where it was erased; null until
     * setOriginalBitmap.
     */
    private Bitmap mask;
    private Canvas maskCanvas;
    /**
     * The stroke in progress in picture coordinates, or null between strokes; the touch marker is
     * drawn only while it is set.
     */
    private Path path;
    /**
     * Last touch in view coordinates, used to place the marker ring.
     */
    private float lastX, lastY;
    /**
     * Only 0 erases; any other value repairs.
     */
    private int action;

    public CutoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    public void setOriginalBitmap(Bitmap bitmap) {
        original = bitmap;
        mask = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        maskCanvas = new Canvas(mask);
        // Fills the fresh mask with opaque black, so the whole picture shows.
        setCacheFilePath(null);
        // Called here as well as from onSizeChanged, because the view may be laid out before or
        // after the picture arrives.
        updateMatrix();
    }

    /** 0 erases, 1 repairs. */
    public void setAction(int action) {
        this.action = action;
    }

    /** Shows the mask saved in the cache file; null shows the untouched picture. */
    public void setCacheFilePath(String path) {
        // Throws if called before setOriginalBitmap, because mask is still null.
        mask.eraseColor(Color.BLACK);
        // A path that fails to decode is treated like null, and the mask stays fully black.
        Bitmap cached = path == null ? null : BitmapFactory.decodeFile(path);
        if (cached != null) {
            Paint copy = new Paint();
            // SRC copies the cached pixels, alpha included, over the black instead of blending
            // with it, so erased parts come back transparent; any area a smaller cached bitmap
            // does not cover stays black.
            copy.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
            maskCanvas.drawBitmap(cached, 0, 0, copy);
        }
        invalidate();
    }

    /** The picture with the erased parts transparent. */
    public Bitmap getCurrentBitmap() {
        Bitmap result = Bitmap.createBitmap(original.getWidth(), original.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(original, 0, 0, null);
        // Drawn at 0, 0 without the view matrix, so the result has the picture's own size whatever
        // the view shows.
        canvas.drawBitmap(mask, 0, 0, maskPaint);
        return result;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    private void updateMatrix() {
        // Before layout the width is 0 and there is nothing to fit into.
        if (original == null || getWidth() == 0) {
            return;
        }
        // CENTER keeps the aspect ratio: a 2000 by 1000 picture in a 1000 by 800 view is scaled by
        // 0.5 and shifted down 150 so it sits centred.
        matrix.setRectToRect(new RectF(0, 0, original.getWidth(), original.getHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        matrix.invert(inverse);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (original == null) {
            return;
        }
        // The offscreen layer confines DST_IN to the picture just drawn, so the mask does not also
        // cut through whatever lies beneath the view.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        canvas.concat(matrix);
        canvas.drawBitmap(original, 0, 0, bitmapPaint);
        canvas.drawBitmap(mask, 0, 0, maskPaint);
        canvas.restoreToCount(layer);
        if (path != null) {
            // Drawn after the matrix is undone, so the ring keeps its screen size at any picture
            // scale.
            canvas.drawCircle(lastX, lastY, eraserPen.radius(), eraserPen.markerPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (original == null) {
            return false;
        }
        // Touches arrive in view pixels; mapping them through the inverse puts them in mask
        // pixels.
        float[] point = {event.getX(), event.getY()};
        inverse.mapPoints(point);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                path = new Path();
                path.moveTo(point[0], point[1]);
                break;
            // Each move draws only the newest segment and restarts the path at the finger, so the
            // mask changes live and earlier segments are never drawn twice.
            case MotionEvent.ACTION_MOVE:
                if (path != null) {
                    path.lineTo(point[0], point[1]);
                    drawStroke();
                    path.rewind();
                    path.moveTo(point[0], point[1]);
                }
                break;
            case MotionEvent.ACTION_UP:
            // A cancel commits the stroke just like a lift.
            case MotionEvent.ACTION_CANCEL:
                if (path != null) {
                    path.lineTo(point[0], point[1]);
                    drawStroke();
                    path = null;
                    // The mask is handed over only after the final segment is drawn into it,
                    // together with the file "cutout" in the app's cache folder.
                    CutoutManager.getInstance().addCache(mask, new File(getContext().getCacheDir(), "cutout"));
                }
                break;
            default:
                break;
        }
        lastX = event.getX();
        lastY = event.getY();
        invalidate();
        // Returning true for every event, DOWN included, keeps the rest of the gesture coming to
        // this view.
        return true;
    }

    private void drawStroke() {
        // The marker radius is in view pixels, and mapRadius turns it into mask pixels so the
        // stroke matches the ring. With size 20 the radius is 24; on a picture shown at half size
        // this gives 48, so the stroke is 96 mask pixels wide.
        Paint paint = eraserPen.strokePaint(action, inverse.mapRadius(eraserPen.radius()) * 2);
        maskCanvas.drawPath(path, paint);
    }

    /** Brush of the cutout view. */
    public static class EraserPen {
        /**
         * A 3-pixel outline ring drawn at the finger.
         */
        private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private int size = 20;
        /**
         * 0 gives a hard edge; larger values blur it more.
         */
        private int degree;

        EraserPen() {
            markerPaint.setStyle(Paint.Style.STROKE);
            markerPaint.setStrokeWidth(3);
            setBlackStyle(false);
        }

        /** The marker is white over the dark checkerboard and black over the light one. */
        public void setBlackStyle(boolean blackStyle) {
            markerPaint.setColor(blackStyle ? Color.WHITE : Color.BLACK);
        }

        public void setSize(int size) {
            this.size = size;
        }

        /** Softness of the brush edge. */
        public void setDegree(int degree) {
            this.degree = degree;
        }

        private float radius() {
            // Four pixels more than size, in view pixels.
            return size + 4;
        }

        private Paint strokePaint(int action, float width) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeWidth(width);
            paint.setColor(Color.BLACK);
            // CLEAR makes the covered mask pixels transparent whatever the colour; repair instead
            // paints opaque black, which makes them visible again.
            if (action == 0) {
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            }
            if (degree > 0) {
                // The blur grows with both softness and width: degree 50 on a 96-pixel stroke
                // gives 50 * 96 / 200 + 1 = 25.
                paint.setMaskFilter(new BlurMaskFilter(degree * width / 200f + 1, BlurMaskFilter.Blur.NORMAL));
            }
            return paint;
        }
    }
}
