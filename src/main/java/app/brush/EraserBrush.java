/*
 * Erases along a freehand stroke. The path is built from smoothed curves as in the other freehand
 * brushes. draw strokes it with DST_OUT, so pixels already on the canvas under the stroke are
 * cleared rather than painted. Strokes pile into one path until clear.
 */
package app.brush;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

public class EraserBrush implements Brush {
    private Path path = new Path();
    private Paint paint;
    private float strokeWidth = 100;
    private float lastX;
    private float lastY;
    public EraserBrush(Context context) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setDither(true);
        paint.setColor(Color.RED);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStyle(Paint.Style.STROKE);
        // DST_OUT scales what is already drawn by one minus the source alpha. The opaque red
        // therefore clears fully, and its hue has no effect.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        paint.setStrokeWidth(strokeWidth);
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

    /**
     * Alpha is ignored, so the eraser always clears at the paint's full opacity.
     */
    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void extendTo(float x, float y) {
        path.quadTo(lastX, lastY, (lastX + x) / 2, (lastY + y) / 2);
        lastX = x;
        lastY = y;
    }

    @Override
    public void setStrokeWidth(float width) {
        this.strokeWidth = width;
        paint.setStrokeWidth(strokeWidth);
    }

    @Override
    public void startAt(float x, float y) {
        path.moveTo(x, y);
        lastX = x;
        lastY = y;
    }
}
