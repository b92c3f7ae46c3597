/*
 * Mirrors 23 view ids from the generated R class under camelCase names. Each value is the R.id
 * field whose snake_case name matches, for lookups inside inflated item layouts.
 */
package resources;

import photo.camera.beauty.makeup.camera.R;

/**
 * View ids the photo editor's item layouts hold.
 */
public final class ViewIds {
    /**
     * To find the resource behind a field, turn its camelCase back into snake_case: btnDownload
     * reads R.id.btn_download.
     */
    public static final int btnDownload = R.id.btn_download;
    public static final int delete = R.id.delete;
    public static final int downloadProgress = R.id.download_progress;
    public static final int filterSetIcon = R.id.filter_set_icon;
    public static final int frameLayout = R.id.frame_layout;
    /**
     * Equal to res.ViewIds.frame_root, since both read R.id.frame_root.
     */
    public static final int frameRoot = R.id.frame_root;
    public static final int glitchName = R.id.glitch_name;
    public static final int glitchThumb = R.id.glitch_thumb;
    public static final int groupFrame = R.id.group_frame;
    public static final int groupIcon = R.id.group_icon;
    public static final int groupName = R.id.group_name;
    public static final int icon = R.id.icon;
    public static final int ivPreview = R.id.iv_preview;
    public static final int mosaicThumb = R.id.mosaic_thumb;
    public static final int name = R.id.name;
    public static final int photoImage = R.id.photo_image;
    public static final int removeButton = R.id.remove_button;
    public static final int selectFrame = R.id.select_frame;
    public static final int selectSize = R.id.select_size;
    public static final int selected = R.id.selected;
    public static final int text = R.id.text;
    public static final int thumb = R.id.thumb;
    public static final int title = R.id.title;
}
