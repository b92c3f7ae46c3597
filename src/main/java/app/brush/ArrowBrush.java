/*
 * Draws an arrow that is rebuilt on every move. startAt fixes the tail, and each extendTo or
 * addPoint clears the path and redraws a straight shaft from that tail to the current point, plus
 * a triangular head at that point. Only the latest arrow is kept, and draw strokes it with one
 * round-capped paint.
 */
package app.brush;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.prisario.photoeditor.view.draw.VectorUtil;

public class ArrowBrush implements ColoredBrush {
    private Path path = new Path();
    private Paint paint;
    private float strokeWidth = 100;
    private float lastX;
    private float lastY;

    public ArrowBrush(Context context) {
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
        // rewind empties the path but keeps its storage, so each move replaces the previous arrow
        // instead of adding another.
        path.rewind();
        // d0 and d1 follow the stroke width. At width 100 they are 100 and 50, so theta =
        // atan(0.5) ≈ 0.464 rad and len = hypot(50, 100) ≈ 111.8.
        double d0 = strokeWidth, d1 = strokeWidth / 2.0F;
        path.moveTo(lastX, lastY);
        path.lineTo(x, y);
        double theta = Math.atan(d1 / d0);
        double len = Math.hypot(d1, d0);
        double[] point1 = VectorUtil.rotateVector(x - lastX, y - lastY, theta, true, len);
        double[] point2 = VectorUtil.rotateVector(x - lastX, y - lastY, -theta, true, len);
        float x1 = (float) (x - point1[0]);
        float y1 = (float) (y - point1[1]);
        float x2 = (float) (x - point2[0]);
        float y2 = (float) (y - point2[1]);
        // The two rotated vectors are subtracted from the tip to give the base corners. The paint
        // style is STROKE, so the closed triangle is outlined, not filled.
        path.moveTo(x, y);
        path.lineTo(x2, y2);
        path.lineTo(x1, y1);
        path.close();
    }

    @Override
    public void setStrokeWidth(float width) {
        this.strokeWidth = width;
        paint.setStrokeWidth(strokeWidth);
    }

    @Override
    public void startAt(float x, float y) {
        this.lastX = x;
        this.lastY = y;
    }
}
