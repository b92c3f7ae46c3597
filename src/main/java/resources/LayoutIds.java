/*
 * Mirrors thirteen layout ids from the generated R class. Most fields are camelCase renames of the
 * snake_case resource names, so to trace one, search R under the converted name.
 */
package resources;

import photo.camera.beauty.makeup.camera.R;

/**
 * Layout resources the photo editor inflates.
 */
public final class LayoutIds {
    public static final int editorTabDrawItem = R.layout.editor_tab_draw_item;
    public static final int editorTabFilterItem = R.layout.editor_tab_filter_item;
    public static final int editorTabFilterSetItem = R.layout.editor_tab_filter_set_item;
    public static final int editorTabPenItem = R.layout.editor_tab_pen_item;
    /**
     * This entry keeps its snake_case resource name unchanged, unlike the camelCase fields around
     * it.
     */
    public static final int fragment_seekbar_for_draw_pen = R.layout.fragment_seekbar_for_draw_pen;
    public static final int layoutFontItem = R.layout.layout_font_item;
    public static final int layoutFrameGroupItem = R.layout.layout_frame_group_item;
    public static final int layoutFrameItem = R.layout.layout_frame_item;
    public static final int layoutGlitch = R.layout.layout_glitch;
    public static final int layoutMosaicItem = R.layout.layout_mosaic_item;
    public static final int layoutPhoto = R.layout.layout_photo;
    public static final int layoutPhotoSelect = R.layout.layout_photo_select;
    public static final int layoutRatio = R.layout.layout_ratio;
}
