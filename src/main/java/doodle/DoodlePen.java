/*
 * copy gives a separate pen; config fills the paint for one item, while drawHelpers draws onto the
 * canvas for the whole doodle.
 */
package doodle;

import android.graphics.Canvas;
import android.graphics.Paint;

/** How a doodle item is painted: the pen sets up the item's paint and may draw helpers over the doodle. */
public interface DoodlePen {
    DoodlePen copy();

    void config(DoodleItem item, Paint paint);

    void drawHelpers(Canvas canvas, Doodle doodle);
}
