/*
 * Keeps the finished strokes as an undo list and a redo list, plus the stroke in progress, all in
 * picture pixels. Touches go to the touch detector, which through its gesture listener calls
 * beginStroke, extendStroke, endStroke, cancelStroke or zoom, with points mapped by toPictureX and
 * toPictureY. updateMatrix rebuilds the view matrix and its inverse from the fit scale, zoom and
 * pan after each change of size or zoom. onDraw and save replay the same items: on screen through
 * the matrix, and into a copy of the picture without it.
 */
package com.prisario.photoeditor.view.doodle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import doodle.Doodle;
import doodle.DoodleItem;
import doodle.DoodlePen;

/**
 * The doodle engine of the mosaic tool: shows the picture fitted in the view and paints free-hand
 * strokes over it with a pattern colour (mosaic, blur, tile) or the eraser, which paints the
 * original back. Strokes are kept as items in picture coordinates, so undo, redo and save redraw
 * them at the picture's size.
 */
public class DoodleView extends View implements Doodle {
    private final Bitmap bitmap;
    private final DoodleCallback callback;
    private final Matrix matrix = new Matrix();
    private final Matrix inverse = new Matrix();
    /**
     * Undo stack; the last entry is the newest stroke.
     */
    private final List<Stroke> items = new ArrayList<>();
    /**
     * Strokes taken back by undo, the last one being the next to redo; any new stroke empties it.
     */
    private final List<Stroke> redoItems = new ArrayList<>();
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private DoodleTouchDetector touchDetector;
    private OnStackChangedListener stackListener;
    private DoodlePen pen = PenType.BRUSH;
    private PatternBrush color;
    /**
     * size is the width of new strokes in picture pixels; zoom stays between 1 and 4; transX and
     * transY pan in view pixels.
     */
    private float size = 1f, centerScale = 1f, unitSize = 1f, zoom = 1f, transX, transY;
    /**
     * Makes onReady fire only at the first non-zero size.
     */
    private boolean ready;
    /**
     * The stroke being drawn; it joins items only in endStroke.
     */
    private Stroke current;

    public interface OnStackChangedListener {
        void onStackChanged(int undoCount, int redoCount);
    }

    /** One stroke: a path in picture coordinates with the pen, colour and width it was drawn with. */
    private class Stroke implements DoodleItem {
        final Path path = new Path();
        final DoodlePen pen;
        final PatternBrush color;
        final float size;
        float lastX, lastY;

        Stroke(DoodlePen pen, PatternBrush color, float size) {
            // Pen, colour and width are taken when the stroke begins, so later setters do not
            // change earlier strokes; the colour is shared, not copied.
            this.pen = pen.copy();
            this.color = color;
            this.size = size;
        }

        @Override
        public Doodle getDoodle() {
            return DoodleView.this;
        }

        void draw(Canvas canvas) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeWidth(size);
            // With no colour and the BRUSH pen, the stroke uses the Paint's default opaque black.
            if (color != null) {
                color.config(paint);
            }
            // The pen is configured after the colour, so the ERASER's picture shader replaces a
            // colour's shader.
            pen.config(this, paint);
            canvas.drawPath(path, paint);
        }
    }

    /**
     * @param optimizeDrawing kept for the callers' signature: strokes are always redrawn from items
     * @param touchDetector   the detector for touches, or null until setDefaultTouchDetector
     */
    public DoodleView(Context context, Bitmap bitmap, boolean optimizeDrawing, DoodleCallback callback, DoodleTouchDetector touchDetector) {
        super(context);
        this.bitmap = bitmap;
        this.callback = callback;
        this.touchDetector = touchDetector;
    }

    public void setDefaultTouchDetector(DoodleTouchDetector touchDetector) {
        this.touchDetector = touchDetector;
    }

    public void setOnStackChangedListener(OnStackChangedListener stackListener) {
        this.stackListener = stackListener;
    }

    public void setPen(DoodlePen pen) {
        this.pen = pen;
    }

    public void setShape(ShapeType shape) {
        // every stroke is drawn free hand
    }

    public void setColor(PatternBrush color) {
        this.color = color;
    }

    @Override
    public void setSize(float size) {
        this.size = size;
    }

    @Override
    public Bitmap getBitmap() {
        return bitmap;
    }

    /** Scale of the picture when it is fitted in the view. */
    public float getCenterScale() {
        return centerScale;
    }

    /** One dp on screen in picture pixels. */
    public float getUnitSize() {
        return unitSize;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w == 0 || h == 0) {
            return;
        }
        RectF src = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The fit scale is the smaller ratio: a 2000 by 1000 picture in a 1000 by 800 view gets
        // min(0.5, 0.8) = 0.5.
        centerScale = Math.min(w / src.width(), h / src.height());
        // At density 2 and scale 0.5, one dp is 4 picture pixels.
        unitSize = getResources().getDisplayMetrics().density / centerScale;
        updateMatrix();
        if (!ready) {
            ready = true;
            if (callback != null) {
                callback.onReady(this);
            }
        }
    }

    private void updateMatrix() {
        matrix.setScale(centerScale * zoom, centerScale * zoom);
        // Centres the zoomed picture, then adds the pan: at zoom 1, a 1000 by 500 result in a 1000
        // by 800 view shifts by (0, 150).
        matrix.postTranslate((getWidth() - bitmap.getWidth() * centerScale * zoom) / 2 + transX,
                (getHeight() - bitmap.getHeight() * centerScale * zoom) / 2 + transY);
        matrix.invert(inverse);
    }

    /**
     * Both mappings use inverse, which stays identity until the first non-zero size; until then,
     * points pass through unchanged.
     */
    float toPictureX(float x, float y) {
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0];
    }

    float toPictureY(float x, float y) {
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[1];
    }

    void beginStroke(float x, float y) {
        current = new Stroke(pen, color, size);
        current.path.moveTo(x, y);
        current.lastX = x;
        current.lastY = y;
        invalidate();
    }

    void extendStroke(float x, float y) {
        if (current == null) {
            return;
        }
        // The previous touch becomes the control point and the midpoint the end, which smooths the
        // line. From (0, 0) to (10, 0) the path ends at (5, 0), half a step behind the finger.
        current.path.quadTo(current.lastX, current.lastY, (current.lastX + x) / 2, (current.lastY + y) / 2);
        current.lastX = x;
        current.lastY = y;
        invalidate();
    }

    void endStroke() {
        if (current == null) {
            return;
        }
        // Closes that half-step gap to the last touch.
        current.path.lineTo(current.lastX, current.lastY);
        items.add(current);
        current = null;
        // A new stroke makes the redo history unreachable, so it is dropped.
        redoItems.clear();
        notifyStack();
        invalidate();
    }

    void cancelStroke() {
        current = null;
        invalidate();
    }

    void zoom(float factor, float dx, float dy) {
        // Clamped to 1 through 4: at 3.5, a factor of 1.5 gives 4, not 5.25; the pan is not
        // limited.
        zoom = Math.max(1f, Math.min(4f, zoom * factor));
        transX += dx;
        transY += dy;
        updateMatrix();
        invalidate();
    }

    public void undo() {
        if (!items.isEmpty()) {
            redoItems.add(items.remove(items.size() - 1));
            notifyStack();
            invalidate();
        }
    }

    public void redo() {
        if (!redoItems.isEmpty()) {
            items.add(redoItems.remove(redoItems.size() - 1));
            notifyStack();
            invalidate();
        }
    }

    /** Draws the strokes into a copy of the picture and hands it to the callback. */
    public void save() {
        // Strokes are drawn without the view matrix, so the result has the picture's size at any
        // zoom; a stroke still in progress is left out.
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        for (Stroke item : items) {
            item.draw(canvas);
        }
        if (callback != null) {
            callback.onSaved(this, result, null);
        }
    }

    private void notifyStack() {
        if (stackListener != null) {
            stackListener.onStackChanged(items.size(), redoItems.size());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a detector, the view refuses DOWN and so gets no further events of that gesture.
        return touchDetector != null && touchDetector.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
        for (Stroke item : items) {
            item.draw(canvas);
        }
        if (current != null) {
            current.draw(canvas);
        }
        canvas.restore();
        // Helpers are drawn after restore, in view pixels.
        pen.drawHelpers(canvas, this);
    }
}
