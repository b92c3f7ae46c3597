package doodle;

import android.graphics.Bitmap;

/** A doodle canvas over a picture, as its pens and items see it. */
public interface Doodle {
    /** The picture being doodled on. */
    Bitmap getBitmap();

    /** The stroke width of the next items, in picture pixels. */
    void setSize(float size);
}
