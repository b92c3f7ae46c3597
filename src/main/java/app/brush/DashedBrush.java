/*
 * Draws a freehand dashed stroke. startAt opens a new contour, each extendTo adds a smoothed
 * curve, and draw strokes the whole path with a dash pattern tied to the width. Strokes pile into
 * the same path until clear.
 */
package app.brush;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;

public class DashedBrush implements ColoredBrush {
    private Path path = new Path();
    private Paint paint;
    private float strokeWidth = 100;
    private float lastX;
    private float lastY;
    public DashedBrush(Context context) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setDither(true);
        paint.setColor(Color.RED);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        // Each dash is one width long and each gap two widths, so width 100 gives 100 on and 200
        // off.
        paint.setPathEffect(new DashPathEffect(new float[]{strokeWidth,
                strokeWidth * 2}, 0));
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
        // The previous point is the control and the midpoint is the end, so a move from (0,0) to
        // (10,20) adds quadTo(0,0,5,10) and corners come out rounded.
        path.quadTo(lastX, lastY, (lastX + x) / 2, (lastY + y) / 2);
        lastX = x;
        lastY = y;
    }

    @Override
    public void setStrokeWidth(float width) {
        this.strokeWidth = width;
        paint.setStrokeWidth(width);
        // The effect is rebuilt because its interval array holds fixed lengths that would not
        // follow the new width.
        paint.setPathEffect(new DashPathEffect(new float[]{width,
                width * 2}, 0));
    }

    @Override
    public void startAt(float x, float y) {
        path.moveTo(x, y);
        lastX = x;
        lastY = y;
    }
}
