/*
 * Mirrors 43 view ids from the generated R class as int constants. Each one equals the R.id field
 * of the same name, so code may use either for findViewById and similar lookups.
 */
package res;

import photo.camera.beauty.makeup.camera.R;

/** View ids of the photo editor's background pages, menus, popups and draft dialogs (stands for R.id). */
public final class IdRes {
    /**
     * blur_seek_bar and seek_bar_blur are two separate ids with different values, as are
     * ratio_list and ratio_recycler_view. A lookup finds a view only under the id its layout
     * declares.
     */
    public static final int blur_seek_bar = R.id.blur_seek_bar;
    public static final int btn_cancel = R.id.btn_cancel;
    public static final int btn_delete = R.id.btn_delete;
    public static final int btn_edit = R.id.btn_edit;
    public static final int btn_ok = R.id.btn_ok;
    public static final int btn_share = R.id.btn_share;
    public static final int btn_shop = R.id.btn_shop;
    public static final int button_progress = R.id.button_progress;
    public static final int drag_handle = R.id.drag_handle;
    public static final int fade_progress_view = R.id.fade_progress_view;
    /**
     * fit_fragment_container, button_progress, preview and recycler_view also appear in
     * resource.IdRes. They hold the same values there, because both classes read the same R.id
     * fields.
     */
    public static final int fit_fragment_container = R.id.fit_fragment_container;
    public static final int guide_text = R.id.guide_text;
    public static final int icon_size = R.id.icon_size;
    public static final int image_icon = R.id.image_icon;
    public static final int iv_fade_in = R.id.iv_fade_in;
    public static final int iv_ok = R.id.iv_ok;
    public static final int iv_tab_icon = R.id.iv_tab_icon;
    public static final int iv_thumb = R.id.iv_thumb;
    public static final int lottie_view = R.id.lottie_view;
    /**
     * Each menu id is a distinct value. Views that share an id across different inflated layouts
     * are told apart by searching from that layout's root.
     */
    public static final int menu_cancel = R.id.menu_cancel;
    public static final int menu_close = R.id.menu_close;
    public static final int menu_confirm = R.id.menu_confirm;
    public static final int menu_shop = R.id.menu_shop;
    public static final int pen_switch = R.id.pen_switch;
    public static final int position_confirm = R.id.position_confirm;
    public static final int preview = R.id.preview;
    public static final int progress_icon = R.id.progress_icon;
    public static final int ratio_list = R.id.ratio_list;
    public static final int ratio_recycler_view = R.id.ratio_recycler_view;
    public static final int recycler_view = R.id.recycler_view;
    public static final int seek_bar_blur = R.id.seek_bar_blur;
    public static final int seek_bar_position = R.id.seek_bar_position;
    /**
     * tv_shadow_blur and tv_shadow_opacity further down share their suffixes with these two seek
     * bar ids, but each of the four is a separate id.
     */
    public static final int seekbar_shadow_blur = R.id.seekbar_shadow_blur;
    public static final int seekbar_shadow_opacity = R.id.seekbar_shadow_opacity;
    public static final int shadow_color_recycler_view = R.id.shadow_color_recycler_view;
    public static final int tab_icon = R.id.tab_icon;
    public static final int tab_layout = R.id.tab_layout;
    public static final int tab_title = R.id.tab_title;
    public static final int tv_position = R.id.tv_position;
    public static final int tv_shadow_blur = R.id.tv_shadow_blur;
    public static final int tv_shadow_opacity = R.id.tv_shadow_opacity;
    public static final int tv_size = R.id.tv_size;
    public static final int view_pager = R.id.view_pager;
}
