/*
 * Mirrors 31 layout ids from the generated R class as int constants. Each equals the R.layout
 * field of the same name and can be passed straight to an inflater.
 */
package res;

import photo.camera.beauty.makeup.camera.R;

/** Layout ids of the photo editor's screens, menus, pages and list items (stands for R.layout). */
public final class LayoutIds {
    public static final int activity_shop_new = R.layout.activity_shop_new;
    public static final int dialog_draft_delete = R.layout.dialog_draft_delete;
    public static final int dialog_draft_edit = R.layout.dialog_draft_edit;
    /**
     * Names here keep R's snake_case, while resource.LayoutIds and resources.LayoutIds rename some
     * layouts to camelCase. The value is the same whichever alias is used.
     */
    public static final int fragment_collage_bg_blur = R.layout.fragment_collage_bg_blur;
    public static final int fragment_collage_bg_image = R.layout.fragment_collage_bg_image;
    public static final int fragment_collage_bg_matte = R.layout.fragment_collage_bg_matte;
    public static final int fragment_collage_guide = R.layout.fragment_collage_guide;
    /**
     * fragment_fit_bg_blur and fragment_pager_bg_blur are separate layouts with separate ids.
     * Swapping one for the other inflates a different view tree, so views looked up afterwards may
     * not be there.
     */
    public static final int fragment_fit_bg_blur = R.layout.fragment_fit_bg_blur;
    public static final int fragment_pager_bg_blur = R.layout.fragment_pager_bg_blur;
    public static final int fragment_pager_bg_color = R.layout.fragment_pager_bg_color;
    public static final int fragment_pager_bg_image = R.layout.fragment_pager_bg_image;
    public static final int fragment_recycler_view = R.layout.fragment_recycler_view;
    public static final int item_bg_blur = R.layout.item_bg_blur;
    public static final int item_bg_group_tab = R.layout.item_bg_group_tab;
    public static final int item_fit_bg_tab = R.layout.item_fit_bg_tab;
    public static final int item_fit_border_tab = R.layout.item_fit_border_tab;
    public static final int item_shop_frame = R.layout.item_shop_frame;
    public static final int item_shop_layout = R.layout.item_shop_layout;
    public static final int item_shop_type = R.layout.item_shop_type;
    public static final int layout_collage_ratio = R.layout.layout_collage_ratio;
    /**
     * The layout_fit_* entries are distinct resources. A findViewById against the wrong inflated
     * tree returns null rather than failing at compile time.
     */
    public static final int layout_fit_bg = R.layout.layout_fit_bg;
    public static final int layout_fit_border = R.layout.layout_fit_border;
    public static final int layout_fit_position = R.layout.layout_fit_position;
    public static final int layout_fit_ratio_menu = R.layout.layout_fit_ratio_menu;
    public static final int layout_fit_shadow_menu = R.layout.layout_fit_shadow_menu;
    public static final int layout_freestyle_ratio_menu = R.layout.layout_freestyle_ratio_menu;
    public static final int layout_multi_fit_bg_menu = R.layout.layout_multi_fit_bg_menu;
    public static final int popup_cutout_pen = R.layout.popup_cutout_pen;
    /**
     * sticker_grid_item and the two sticker_text entries below are separate layouts, each with its
     * own id.
     */
    public static final int sticker_grid_item = R.layout.sticker_grid_item;
    public static final int sticker_text_config_item = R.layout.sticker_text_config_item;
    public static final int sticker_text_preset_layout = R.layout.sticker_text_preset_layout;
}
