/*
 * Draws one straight segment from the startAt point to the latest point. Each move discards the
 * previous segment, so a drag shows a single line ending at the newest point.
 */
package app.brush;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

public class LineBrush implements ColoredBrush {
    private Path path = new Path();
    private Paint paint;
    private float strokeWidth = 100;
    private float lastX;
    private float lastY;
    public LineBrush(Context context) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setDither(true);
        paint.setColor(Color.RED);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStyle(Paint.Style.STROKE);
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
        // Without the rewind, every move would leave a line behind, fanning out from the start
        // point.
        path.rewind();
        path.moveTo(lastX, lastY);
        path.lineTo(x, y);
    }

    @Override
    public void setStrokeWidth(float width) {
        this.strokeWidth = width;
        paint.setStrokeWidth(strokeWidth);
    }

    @Override
    public void startAt(float x, float y) {
        // Only the anchor is stored here; nothing is drawn until the first extendTo. Before any
        // startAt, the anchor is (0,0).
        lastX = x;
        lastY = y;
    }
}
