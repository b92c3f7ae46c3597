/*
 * Shows the picture fitted to the view with a cutting outline over it, and crops the picture to
 * that outline on request. matrix maps picture coordinates to the view and inverse maps touches
 * back, so paths and the shape rect stay in picture pixels whatever the view size. Touches build a
 * free path in action 1 or drag shapeRect in action 2; outline() picks the path to draw and cut,
 * and cutoutBitmap clips a new bitmap to its bounds. setOriginalBitmap must be called before
 * cutoutBitmap.
 */
package com.prisario.photoeditor.view.cutout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.prisario.photoeditor.view.cutout.shape.ShapeEntity;

/**
 * Cuts the picture along an outline: action 1 takes a free outline drawn by the finger, action 2 a
 * shape that the finger drags over the picture. Outlines are kept in picture coordinates.
 */
public class CutoutShapeView extends View {
    /**
     * Picture-to-view transform, rebuilt by updateMatrix when the picture or the view size
     * changes.
     */
    private final Matrix matrix = new Matrix();
    private final Matrix inverse = new Matrix();
    private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF shapeRect = new RectF();
    private Bitmap original;
    private OnCutoutShapeChangeListener listener;
    private ShapeEntity shapeEntity;
    private Path freePath;
    /**
     * 0 until set, in which case there is no outline and touches only track position.
     */
    private int action;
    private float lastX, lastY;

    public interface OnCutoutShapeChangeListener {
        void onCutoutShapeChange();
    }

    public CutoutShapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setColor(0xFFFFFFFF);
        outlinePaint.setStrokeWidth(3);
    }

    public void setOnCutoutShapeChangeListener(OnCutoutShapeChangeListener listener) {
        this.listener = listener;
    }

    public void setOriginalBitmap(Bitmap bitmap) {
        original = bitmap;
        // The shape starts as a centred square 60% of the shorter side: a 1000x800 picture gives
        // side 480 and rect (260, 160, 740, 640).
        float side = Math.min(bitmap.getWidth(), bitmap.getHeight()) * 0.6f;
        shapeRect.set((bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2,
                (bitmap.getWidth() + side) / 2, (bitmap.getHeight() + side) / 2);
        updateMatrix();
    }

    public int getAction() {
        return action;
    }

    /** 1 draws a free outline, 2 places the shape. */
    public void setAction(int action) {
        this.action = action;
        // Switching mode discards any free outline; the shape rect keeps its place.
        freePath = null;
        invalidate();
    }

    public ShapeEntity getShapeEntity() {
        return shapeEntity;
    }

    public void setShapeEntity(ShapeEntity shapeEntity) {
        this.shapeEntity = shapeEntity;
        invalidate();
    }

    private Path outline() {
        // Shape mode without a chosen shape has no outline.
        if (action == 2 && shapeEntity != null) {
            return shapeEntity.getPath(shapeRect);
        }
        return action == 1 ? freePath : null;
    }

    /** The part of the picture inside the outline, cropped to it; the whole picture without one. */
    public Bitmap cutoutBitmap() {
        Path outline = outline();
        RectF bounds = new RectF();
        if (outline != null) {
            outline.computeBounds(bounds, true);
            // Bounds are limited to the picture's area before sizing the result.
            bounds.intersect(0, 0, original.getWidth(), original.getHeight());
        }
        // No outline, or one spanning less than a pixel, returns a mutable copy of the whole
        // picture.
        if (bounds.width() < 1 || bounds.height() < 1) {
            return original.copy(Bitmap.Config.ARGB_8888, true);
        }
        // Sizes are truncated: bounds 200.7 px wide give a 200-px bitmap.
        Bitmap result = Bitmap.createBitmap((int) bounds.width(), (int) bounds.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // Shifts the picture so the bounds' top-left lands at the result's origin, then clips to
        // the outline before drawing, so pixels outside it stay transparent.
        canvas.translate(-bounds.left, -bounds.top);
        canvas.clipPath(outline);
        canvas.drawBitmap(original, 0, 0, null);
        return result;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    private void updateMatrix() {
        // Needs both a picture and a laid-out width; the other call site covers whichever arrives
        // later.
        if (original == null || getWidth() == 0) {
            return;
        }
        // CENTER keeps the aspect ratio and centres: a 2000x1000 picture in a 1000x1000 view
        // scales by 0.5 and moves down 250 px.
        matrix.setRectToRect(new RectF(0, 0, original.getWidth(), original.getHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        matrix.invert(inverse);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (original == null) {
            return;
        }
        // Everything below draws in picture coordinates.
        canvas.concat(matrix);
        canvas.drawBitmap(original, 0, 0, null);
        Path outline = outline();
        if (outline != null) {
            // Maps 3 view pixels into picture units so the outline looks equally thick at any
            // scale: at scale 0.5 the stroke is 6.
            outlinePaint.setStrokeWidth(inverse.mapRadius(3));
            canvas.drawPath(outline, outlinePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (original == null) {
            return false;
        }
        float[] point = {event.getX(), event.getY()};
        // Touches are turned into picture coordinates before use.
        inverse.mapPoints(point);
        int masked = event.getActionMasked();
        if (action == 1) {
            if (masked == MotionEvent.ACTION_DOWN) {
                // Each down starts a new outline, replacing the previous one.
                freePath = new Path();
                freePath.moveTo(point[0], point[1]);
            } else if (freePath != null) {
                freePath.lineTo(point[0], point[1]);
            }
        } else if (action == 2 && masked != MotionEvent.ACTION_DOWN) {
            // The shape moves by the finger's travel since the previous event; on down only the
            // position is recorded, so it does not jump.
            shapeRect.offset(point[0] - lastX, point[1] - lastY);
        }
        lastX = point[0];
        lastY = point[1];
        // On release the free outline is closed and the listener told of the change, in shape mode
        // as well.
        if (masked == MotionEvent.ACTION_UP) {
            if (freePath != null) {
                freePath.close();
            }
            if (listener != null) {
                listener.onCutoutShapeChange();
            }
        }
        invalidate();
        return true;
    }
}
