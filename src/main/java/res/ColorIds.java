/*
 * Copies three colour ids out of the generated R class into constants, so callers can name them
 * through this class without importing R.
 */
package res;

import photo.camera.beauty.makeup.camera.R;

/** Colours of the photo editor's background pages and text presets (stands for R.color). */
public final class ColorIds {
    public static final int add_item_background = R.color.add_item_background;
    public static final int common_primary_color = R.color.common_primary_color;
    public static final int purple_color_overlay = R.color.purple_color_overlay;
}
