/*
 * Gathers the drawable ids of the photo editor's tool icons, selection frames and backgrounds into
 * named static int fields, one per entry, so editor code reads them through this class. Most names
 * turn the entry's snake case into camel case. The fields marked below keep it as written, so a
 * search by entry name must try both spellings.
 */
package app.resources;

import photo.camera.beauty.makeup.camera.R;

/**
 * Drawable resources (icons, selection marks, backgrounds) the photo editor reads.
 */
public final class ResourceIdsDrawable {
    /**
     * add and addPhoto are separate entries, and ic_add_single and ic_add_multiple below are two
     * more add icons.
     */
    public static final int add = R.drawable.add;
    public static final int addPhoto = R.drawable.add_photo;
    public static final int adjust = R.drawable.adjust;
    public static final int borderSeekBarIcon = R.drawable.border_seek_bar_icon;
    /**
     * bubble_selected keeps snake case, unlike colorFrameSelected and mosaicSelected, the other
     * selection marks.
     */
    public static final int bubble_selected = R.drawable.bubble_selected;
    public static final int cellPlaceholder = R.drawable.cell_placeholder;
    public static final int colorFrameSelected = R.drawable.color_frame_selected;
    public static final int colorMosaicSelected = R.drawable.color_mosaic_selected;
    public static final int crop = R.drawable.crop;
    public static final int delete = R.drawable.delete;
    public static final int filter = R.drawable.filter;
    /**
     * flip_horizontal and flip_vertical keep snake case.
     */
    public static final int flip_horizontal = R.drawable.flip_horizontal;
    public static final int flip_vertical = R.drawable.flip_vertical;
    public static final int glitch = R.drawable.glitch;
    public static final int glitchNoneThumb = R.drawable.glitch_none_thumb;
    public static final int glitchSelectFrame = R.drawable.glitch_select_frame;
    /**
     * Both of these keep their entries' ic_ prefix and snake case.
     */
    public static final int ic_add_multiple = R.drawable.ic_add_multiple;
    public static final int ic_add_single = R.drawable.ic_add_single;
    public static final int iconAll = R.drawable.icon_all;
    public static final int iconRecommend = R.drawable.icon_recommend;
    public static final int menuHideIcon = R.drawable.menu_hide_icon;
    public static final int mosaicSelected = R.drawable.mosaic_selected;
    /**
     * The four move fields keep snake case, one per direction.
     */
    public static final int move_down = R.drawable.move_down;
    public static final int move_left = R.drawable.move_left;
    public static final int move_right = R.drawable.move_right;
    public static final int move_up = R.drawable.move_up;
    public static final int noneSelectFrame = R.drawable.none_select_frame;
    public static final int paint = R.drawable.paint;
    public static final int popupBackground = R.drawable.popup_background;
    public static final int ratioSeekBarIcon = R.drawable.ratio_seek_bar_icon;
    public static final int rotate = R.drawable.rotate;
    public static final int selectedForeground = R.drawable.selected_foreground;
    public static final int selectedMark = R.drawable.selected_mark;
    public static final int shapeActionIcon = R.drawable.shape_action_icon;
    public static final int swap = R.drawable.swap;
    public static final int toolSelectedBackground = R.drawable.tool_selected_background;
    /**
     * zoom_in and zoom_out keep snake case as well.
     */
    public static final int zoom_in = R.drawable.zoom_in;
    public static final int zoom_out = R.drawable.zoom_out;
}
