/*
 * Draws an outlined oval inscribed in the rectangle spanned by the startAt point and the latest
 * point. It is rebuilt on each move, so only the current oval remains.
 */
package app.brush;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

public class OvalBrush implements ColoredBrush {
    private Path path = new Path();
    private Paint paint;
    private float strokeWidth = 100;
    private float lastX;
    private float lastY;
    /**
     * Reused on every move, so no rectangle is allocated per point.
     */
    private final RectF bounds;
    public OvalBrush(Context context) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setDither(true);
        paint.setColor(Color.RED);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        bounds = new RectF();
    }

    @Override
    public void addPoint(float x, float y) {
        extendTo(x, y);
    }

    @Override
    public void clear() {
        path.reset();
    }

    @Override
    public void draw(Canvas canvas) {
        if (path.isEmpty()) {
            return;
        }
        canvas.drawPath(path, paint);
    }

    @Override
    public void setColor(int color) {
        paint.setColor(color);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void extendTo(float x, float y) {
        path.rewind();
        // min and max order the corners, so a drag in any direction gives a valid rectangle. For
        // example, anchor (100,50) and point (20,80) give left 20, top 50, right 100, bottom 80.
        bounds.set(Math.min(lastX, x), Math.min(lastY, y), Math.max(lastX, x), Math.max(lastY, y));
        path.addOval(bounds, Path.Direction.CCW);
    }

    @Override
    public void setStrokeWidth(float width) {
        this.strokeWidth = width;
        paint.setStrokeWidth(strokeWidth);
    }

    @Override
    public void startAt(float x, float y) {
        // The anchor stays fixed for the whole drag; only the opposite corner moves.
        lastX = x;
        lastY = y;
    }
}
