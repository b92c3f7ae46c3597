/*
 * Draws a rounded box over the bounds minus a bottom strip as tall as the arrow, then a centred
 * triangle in that strip, both with one paint. The arrow size doubles as the corner radius, and
 * alpha and colour filter change both shapes together.
 */
package drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import app.resources.ColorRes;

/** Speech-bubble background of a tip: a rounded box in the highlight colour with a small arrow at its bottom. */
public class SortMode extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float arrow;

    public SortMode(Context context) {
        paint.setColor(ContextCompat.getColor(context, ColorRes.highlight));
        // 6 dp in pixels: at density 3 the arrow is 18 px, so the box ends 18 px above the bottom
        // and the triangle is 36 px wide.
        arrow = 6 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        RectF box = new RectF(b.left, b.top, b.right, b.bottom - arrow);
        canvas.drawRoundRect(box, arrow, arrow, paint);
        Path path = new Path();
        // The triangle's base lies on the box's bottom edge, arrow wide each side of the centre,
        // and its tip touches the bounds' bottom.
        path.moveTo(b.centerX() - arrow, box.bottom);
        path.lineTo(b.centerX(), b.bottom);
        path.lineTo(b.centerX() + arrow, box.bottom);
        path.close();
        canvas.drawPath(path, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Translucent because the rounded corners and the area beside the arrow stay unpainted.
        return PixelFormat.TRANSLUCENT;
    }
}
