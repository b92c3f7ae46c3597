/*
 * Draws a freehand stroke with a glow. The same smoothed path is drawn twice: first with a wider,
 * blurred paint that carries the chosen color, then with a white core paint on top. Width changes
 * keep the glow exactly glowExtra wider than the core.
 */
package app.brush;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.lb.library.DensityUtils;

/**
 * 发光画笔
 */
public class GlowBrush implements ColoredBrush {

    private Path path = new Path();
    private Paint paint;
    private Paint glowPaint;
    private float strokeWidth = 100;
    private float lastX;
    private float lastY;
    private float glowExtra;
    public GlowBrush(Context context) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setDither(true);
        paint.setColor(Color.WHITE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        // glowExtra is computed once here, so the margin between glow and core stays the same
        // through every setStrokeWidth call.
        glowExtra = DensityUtils.dp2px(context, 12.0F);
        glowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        glowPaint.setDither(true);
        glowPaint.setColor(Color.RED);
        glowPaint.setStrokeCap(Paint.Cap.ROUND);
        glowPaint.setStrokeJoin(Paint.Join.ROUND);
        glowPaint.setStyle(Paint.Style.STROKE);
        glowPaint.setStrokeWidth(strokeWidth + glowExtra);
        // The blur radius is fixed at 20 and does not follow the stroke width.
        glowPaint.setMaskFilter(new BlurMaskFilter(20, BlurMaskFilter.Blur.NORMAL));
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
        // The glow is drawn first so the white core covers its middle and only the colored blur
        // shows around it.
        canvas.drawPath(path, glowPaint);
        canvas.drawPath(path, paint);
    }

    /**
     * Only the glow takes the color; the core paint stays white.
     */
    @Override
    public void setColor(int color) {
        glowPaint.setColor(color);
    }

    /**
     * Alpha goes to both paints, so the core and the glow fade together.
     */
    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        glowPaint.setAlpha(alpha);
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
        glowPaint.setStrokeWidth(strokeWidth + glowExtra);
    }

    @Override
    public void startAt(float x, float y) {
        path.moveTo(x, y);
        lastX = x;
        lastY = y;
    }
}
