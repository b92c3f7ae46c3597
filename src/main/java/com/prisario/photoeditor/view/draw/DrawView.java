/*
 * Draws everything through one picture-to-view matrix and maps touches back through its inverse,
 * so strokes land in picture pixels. Two bitmaps of the picture's size take part. layer holds the
 * committed drawing. strokeLayer is rebuilt on every move as layer plus the live stroke, and is
 * shown while a stroke is in progress. setCacheFilePath overwrites layer with a saved state for
 * undo and redo. setOriginalBitmap must come first; before it, touches, drawing and restores do
 * nothing.
 */
package com.prisario.photoeditor.view.draw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import app.brush.Brush;
import app.brush.ColoredBrush;
import app.brush.StampBrush;

/**
 * The draw tool's canvas: shows the picture fitted in the view with a drawing layer of the picture's
 * size over it. One finger draws with the current pen, two fingers zoom and move within the
 * configured scale limits. Each finished stroke is written to a layer file of DrawCacheManager.
 */
public class DrawView extends View {
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Matrix fitMatrix = new Matrix();
    /**
     * Maps picture coordinates to view coordinates. inverse has to be recomputed every time this
     * changes.
     */
    private final Matrix matrix = new Matrix();
    private final Matrix inverse = new Matrix();
    private Bitmap originalBitmap, layer, strokeLayer;
    private Canvas layerCanvas, strokeCanvas;
    private Brush pen;
    private DrawConfigure drawConfigure = new DrawConfigure();
    /**
     * True from ACTION_DOWN until the stroke is committed or cancelled. It decides which bitmap
     * onDraw shows.
     */
    private boolean drawing;
    /**
     * userScale is the pinch zoom applied on top of the fit, and transX/transY are the pinch pan
     * in view pixels. The last values belong to the current two-finger gesture.
     */
    private float userScale = 1f, transX, transY, lastDistance, lastFocusX, lastFocusY;

    public DrawView(Context context) {
        this(context, null);
    }

    public DrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawConfigure(DrawConfigure drawConfigure) {
        this.drawConfigure = drawConfigure;
    }

    public void setPen(Brush pen) {
        this.pen = pen;
    }

    public Brush getPen() {
        return pen;
    }

    public void setOriginalBitmap(Bitmap bitmap) {
        originalBitmap = bitmap;
        // Layers match the picture's pixel size so strokes map one to one onto it. A new picture
        // starts with an empty drawing.
        layer = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        layerCanvas = new Canvas(layer);
        strokeLayer = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        strokeCanvas = new Canvas(strokeLayer);
        updateMatrix();
        invalidate();
    }

    /** Shows the layer state stored in path; null is the empty layer. */
    public void setCacheFilePath(String path) {
        if (layerCanvas == null) {
            return;
        }
        // Erased first, so a null path or an unreadable file leaves the empty layer instead of the
        // previous state.
        layer.eraseColor(Color.TRANSPARENT);
        if (path != null) {
            try (FileInputStream in = new FileInputStream(path)) {
                Bitmap cached = BitmapFactory.decodeStream(in);
                if (cached != null) {
                    layerCanvas.drawBitmap(cached, 0, 0, null);
                    cached.recycle();
                }
            } catch (IOException e) {
                // a lost layer file shows as the empty layer
            }
        }
        invalidate();
    }

    /** The picture with the drawing, at the picture's size. */
    public Bitmap createSaveBitmap() {
        // The copy must be mutable for a Canvas to draw on it, which leaves the picture itself
        // unchanged.
        Bitmap result = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
        new Canvas(result).drawBitmap(layer, 0, 0, bitmapPaint);
        return result;
    }

    /** The picture with the drawing, for the colour picker to sample. */
    public Bitmap createColorPickerBitmap() {
        return createSaveBitmap();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    private void updateMatrix() {
        if (originalBitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // Example: a 2000x1000 picture in a 1000x1000 view is scaled by 0.5 and sits 250 px down.
        // The user zoom is applied about the view centre after the fit, and the pan comes last.
        fitMatrix.setRectToRect(new RectF(0, 0, originalBitmap.getWidth(), originalBitmap.getHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        matrix.set(fitMatrix);
        matrix.postScale(userScale, userScale, getWidth() / 2f, getHeight() / 2f);
        matrix.postTranslate(transX, transY);
        matrix.invert(inverse);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (originalBitmap == null) {
            return;
        }
        canvas.save();
        canvas.concat(matrix);
        canvas.drawBitmap(originalBitmap, 0, 0, bitmapPaint);
        canvas.drawBitmap(drawing ? strokeLayer : layer, 0, 0, bitmapPaint);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (originalBitmap == null || pen == null) {
            return false;
        }
        // A second finger switches to zoom, which also drops any stroke in progress. Lifting the
        // second finger still reports two pointers, so that event goes to zoom as well.
        if (event.getPointerCount() > 1) {
            zoom(event);
            return true;
        }
        float[] point = {event.getX(), event.getY()};
        inverse.mapPoints(point);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                preparePen();
                pen.startAt(point[0], point[1]);
                drawing = true;
                renderStroke();
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves after a zoom gesture are ignored until a new ACTION_DOWN starts a stroke.
                if (drawing) {
                    pen.extendTo(point[0], point[1]);
                    renderStroke();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (drawing) {
                    pen.addPoint(point[0], point[1]);
                    finishStroke();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (drawing) {
                    drawing = false;
                    pen.clear();
                    invalidate();
                }
                break;
        }
        return true;
    }

    private void preparePen() {
        // mapRadius(1) gives the current picture-to-view scale. Dividing by it keeps the on-screen
        // width the same at any zoom: a width of 20 at scale 0.5 becomes 40 picture pixels.
        float scale = matrix.mapRadius(1f);
        pen.setStrokeWidth((pen instanceof StampBrush ? drawConfigure.getStampWidth() : drawConfigure.getPenWidth()) / scale);
        if (pen instanceof ColoredBrush) {
            ((ColoredBrush) pen).setColor(drawConfigure.getColor());
        }
        pen.setAlpha(drawConfigure.getAlpha());
        pen.clear();
    }

    private void renderStroke() {
        // Rebuilt from the committed layer each time, so the preview never piles up earlier draw
        // calls.
        strokeCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        strokeCanvas.drawBitmap(layer, 0, 0, null);
        pen.draw(strokeCanvas);
        invalidate();
    }

    private void finishStroke() {
        drawing = false;
        // The stroke is committed to layer before the file is written, so the saved state includes
        // it.
        pen.draw(layerCanvas);
        pen.clear();
        invalidate();
        String path = DrawCacheManager.getInstance().newCachePath();
        try (FileOutputStream out = new FileOutputStream(path)) {
            layer.compress(Bitmap.CompressFormat.PNG, 100, out);
            // push runs only after the PNG has been written, and each new entry drops any redo
            // states.
            DrawCacheManager.getInstance().push(path);
        } catch (IOException e) {
            // the stroke stays drawn but cannot be undone
        }
    }

    private void zoom(MotionEvent event) {
        if (drawing) {
            drawing = false;
            pen.clear();
        }
        float dx = event.getX(0) - event.getX(1), dy = event.getY(0) - event.getY(1);
        float distance = (float) Math.hypot(dx, dy);
        float focusX = (event.getX(0) + event.getX(1)) / 2, focusY = (event.getY(0) + event.getY(1)) / 2;
        int action = event.getActionMasked();
        // lastDistance 0 marks a new gesture, so its first MOVE only records values. Example:
        // fingers going from 200 px to 300 px apart take userScale from 1 to 1.5, within the
        // configured limits. The pan follows how far the midpoint moved.
        if (action == MotionEvent.ACTION_MOVE && lastDistance > 0) {
            userScale = Math.max(drawConfigure.getMinScale(), Math.min(drawConfigure.getMaxScale(), userScale * distance / lastDistance));
            transX += focusX - lastFocusX;
            transY += focusY - lastFocusY;
            updateMatrix();
            invalidate();
        }
        // Reset on ACTION_POINTER_UP so the next two-finger gesture does not compare against a
        // stale distance.
        lastDistance = action == MotionEvent.ACTION_POINTER_UP ? 0 : distance;
        lastFocusX = focusX;
        lastFocusY = focusY;
    }
}
