/*
 * Mirrors 39 view ids from the generated R class as int constants. Each equals the R.id field of
 * the same name, for lookups inside inflated layouts.
 */
package res;

import photo.camera.beauty.makeup.camera.R;

/** View ids of the shop screen, the sticker holders and the text preset page (stands for R.id). */
public final class ViewIds {
    public static final int empty_layout = R.id.empty_layout;
    public static final int frame_more = R.id.frame_more;
    /**
     * Holds the same value as resources.ViewIds.frameRoot, since both read R.id.frame_root.
     */
    public static final int frame_root = R.id.frame_root;
    public static final int history_list = R.id.history_list;
    public static final int image_thumb = R.id.image_thumb;
    public static final int img_layout = R.id.img_layout;
    public static final int img_shape = R.id.img_shape;
    /**
     * Numbered pairs such as iv_bg_1 and iv_bg_2, or iv_sticker_1 and iv_sticker_2, are distinct
     * ids, one per view.
     */
    public static final int iv_bg_1 = R.id.iv_bg_1;
    public static final int iv_bg_2 = R.id.iv_bg_2;
    public static final int iv_frame_preview = R.id.iv_frame_preview;
    public static final int iv_preview_bg = R.id.iv_preview_bg;
    public static final int iv_preview_font = R.id.iv_preview_font;
    public static final int iv_preview_sticker = R.id.iv_preview_sticker;
    public static final int iv_sticker_1 = R.id.iv_sticker_1;
    public static final int iv_sticker_2 = R.id.iv_sticker_2;
    public static final int progress_view = R.id.progress_view;
    public static final int rv_frame_main = R.id.rv_frame_main;
    public static final int rv_layout = R.id.rv_layout;
    public static final int rv_main_type = R.id.rv_main_type;
    public static final int sticker_delete = R.id.sticker_delete;
    public static final int sticker_list = R.id.sticker_list;
    public static final int sticker_thumb = R.id.sticker_thumb;
    /**
     * The three alignment ids are separate values, so each alignment control is found on its own.
     */
    public static final int text_alignment_center = R.id.text_alignment_center;
    public static final int text_alignment_left = R.id.text_alignment_left;
    public static final int text_alignment_right = R.id.text_alignment_right;
    public static final int text_bold = R.id.text_bold;
    public static final int text_config_list = R.id.text_config_list;
    /**
     * These three names differ only by letter case. Java and the generated R keep them as three
     * separate ids, so the exact case decides which view is found.
     */
    public static final int text_format_AA = R.id.text_format_AA;
    public static final int text_format_Aa = R.id.text_format_Aa;
    public static final int text_format_aa = R.id.text_format_aa;
    /**
     * A fourth, separate id beside the three case variants above.
     */
    public static final int text_format_default = R.id.text_format_default;
    public static final int text_italic = R.id.text_italic;
    public static final int text_strike_thru = R.id.text_strike_thru;
    public static final int text_underline = R.id.text_underline;
    public static final int toolbar_actionbar = R.id.toolbar_actionbar;
    public static final int top_font = R.id.top_font;
    public static final int top_frame = R.id.top_frame;
    public static final int top_layout = R.id.top_layout;
    public static final int type_name = R.id.type_name;
}
