package render;

import android.graphics.Bitmap;

/** Recycles a bitmap that is no longer used, if it is there and not recycled yet. */
public class BitmapRecycler {
    public static void recycle(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) bitmap.recycle();
    }
}
