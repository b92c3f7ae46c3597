/*
 * Copies five drawable ids out of the generated R class into constants. Each field holds the same
 * value as the R.drawable field of its name.
 */
package res;

import photo.camera.beauty.makeup.camera.R;

/** Drawables of the photo editor's background menus, shop and cutout pen popup (stands for R.drawable). */
public final class ColorIds2 {
    public static final int font_preview = R.drawable.font_preview;
    /**
     * Equal to DrawableIds.ic_add_photo, since both read R.drawable.ic_add_photo.
     */
    public static final int ic_add_photo = R.drawable.ic_add_photo;
    public static final int ic_bg_blur = R.drawable.ic_bg_blur;
    public static final int icon_bg_blur = R.drawable.icon_bg_blur;
    public static final int popup_bg = R.drawable.popup_bg;
}
