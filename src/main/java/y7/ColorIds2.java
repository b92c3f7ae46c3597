/*
 * Exposes three drawable resource ids as constants, each equal to the R.drawable id of the same
 * name.
 */
package y7;

import photo.camera.beauty.makeup.camera.R;

/** Drawables of the draft screen and the multi-fit blur page (stands for R.drawable). */
public final class ColorIds2 {
    public static final int N3 = R.drawable.N3;
    public static final int ic_add_photo = R.drawable.ic_add_photo;
    public static final int ic_blur_own = R.drawable.ic_blur_own;
}
