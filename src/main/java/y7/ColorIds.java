/*
 * Exposes one colour resource id as a constant equal to its R.color value.
 */
package y7;

import photo.camera.beauty.makeup.camera.R;

/** Colours of the multi-fit background pages (stands for R.color). */
public final class ColorIds {
    public static final int item_icon_background = R.color.item_icon_background;
}
