/*
 * Returns a new ARGB bitmap larger than the photo by twice the corner's width on each axis, with
 * the photo centred in it. The side picture is tiled along each edge and the corner picture sits
 * in each corner. A null photo, corner or side returns the photo unchanged.
 */
package tools;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/** Frames a photo with a picture border: the side picture repeated along each edge, the corner picture in each corner. */
public class BitmapMerger {

    /** The photo inside a border as thick as the corner picture; without border pictures, the photo itself. */
    public static Bitmap merge(Bitmap photo, Bitmap corner, Bitmap side) {
        if (photo == null || corner == null || side == null) {
            return photo;
        }
        // The border thickness b is the corner's width. A 100x80 photo with a 10 px corner gives a
        // 120x100 result.
        int b = corner.getWidth(), w = photo.getWidth() + 2 * b, h = photo.getHeight() + 2 * b;
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(photo, b, b, paint);
        // each edge is drawn as the top edge of the canvas turned by 0, 90, 180 and 270 degrees
        for (int i = 0; i < 4; i++) {
            int edge = i % 2 == 0 ? w : h;
            canvas.save();
            canvas.rotate(90 * i, w / 2f, h / 2f);
            // For odd i the canvas is turned 90 or 270 degrees about its centre, so the turned top
            // edge starts at these offsets. With w=120 and h=100 it starts at (10, -10).
            float left = i % 2 == 0 ? 0 : (w - h) / 2f, top = i % 2 == 0 ? 0 : (h - w) / 2f;
            // Tiles step by b from b to edge-b. The last tile is cut to end at edge-b, so the side
            // picture is squeezed into that narrower rect rather than running into the far corner.
            for (int x = b; x < edge - b; x += b) {
                canvas.drawBitmap(side, null, new RectF(left + x, top, left + Math.min(x + b, edge - b), top + b), paint);
            }
            // Only the leading corner of each turned edge is drawn, and the four turns put one
            // corner picture in each corner.
            canvas.drawBitmap(corner, null, new RectF(left, top, left + b, top + b), paint);
            canvas.restore();
        }
        return result;
    }
}
