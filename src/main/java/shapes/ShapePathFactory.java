/*
 * Returns a fresh clockwise Path for the given bounds on every call. Any type value other than 1
 * gets the rounded rectangle.
 */
package shapes;

import android.content.Context;
import android.graphics.Path;
import android.graphics.RectF;

/** Builds the outline of a collage cell: a rectangle with rounded corners (type 0), an oval (1). */
public class ShapePathFactory {
    public static final int TYPE_RECT = 0;
    public static final int TYPE_OVAL = 1;

    public static Path createPath(Context context, int type, RectF rect, float radius) {
        Path path = new Path();
        if (type == TYPE_OVAL) {
            path.addOval(rect, Path.Direction.CW);
        } else {
            // The radius is capped at half the shorter side. For a 100 by 60 rect and radius 50, r
            // becomes 30, which makes the short ends fully round.
            float r = Math.min(radius, Math.min(rect.width(), rect.height()) / 2f);
            path.addRoundRect(rect, r, r, Path.Direction.CW);
        }
        return path;
    }
}
