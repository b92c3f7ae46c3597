/*
 * Mirrors four raw resource ids, numbered 0 to 3 like the collage_guide_step strings in StringRes.
 */
package res;

import photo.camera.beauty.makeup.camera.R;

/** Lottie animations of the collage guide (stands for R.raw). */
public final class RawRes {
    public static final int collage_guide_anim_0 = R.raw.collage_guide_anim_0;
    public static final int collage_guide_anim_1 = R.raw.collage_guide_anim_1;
    public static final int collage_guide_anim_2 = R.raw.collage_guide_anim_2;
    public static final int collage_guide_anim_3 = R.raw.collage_guide_anim_3;
}
