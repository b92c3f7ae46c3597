/*
 * Mirrors three drawable ids from the generated R class as constants, so callers reach them
 * without importing R.
 */
package res;

import photo.camera.beauty.makeup.camera.R;

/** Drawables of the photo editor's background pages and text presets (stands for R.drawable). */
public final class DrawableIds {
    public static final int color_edit_pickout = R.drawable.color_edit_pickout;
    public static final int ic_add_photo = R.drawable.ic_add_photo;
    public static final int ic_text_config_foreground = R.drawable.ic_text_config_foreground;
}
