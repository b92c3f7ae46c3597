/*
 * Reads and writes the gallery's settings in one private SharedPreferences file, each setting
 * under its own key with a default used until it is first saved. There is a single instance,
 * created lazily, and it needs AppContext to already hold a context. A few setters also update the
 * matching GalleryConfig field so screens see the change without another GalleryConfig.init(). The
 * others only persist, so their GalleryConfig copy, where one exists, stays as it was until init()
 * runs again.
 */
package com.prisario.gallery.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.lb.library.AppContext;

/** The gallery's saved settings (views, columns, sorting, slideshow, trash, hidden media), one key each. */
public class SettingsManager {
    /**
     * volatile makes the double-checked locking in getInstance work: another thread never sees a
     * half-built instance.
     */
    private static volatile SettingsManager instance;
    private final SharedPreferences prefs;

    private SettingsManager() {
        // Every setting lives in this one file. Its key names are stored on disk, so renaming a
        // key loses the saved value and returns its default.
        prefs = AppContext.getInstance().getContext().getSharedPreferences("gallery_settings", Context.MODE_PRIVATE);
    }

    public static SettingsManager getInstance() {
        if (instance == null) {
            synchronized (SettingsManager.class) {
                // Checked again inside the lock, so two threads that both saw null create only one
                // instance.
                if (instance == null) instance = new SettingsManager();
            }
        }
        return instance;
    }

    private int getInt(String key, int def) { return prefs.getInt(key, def); }
    /**
     * apply() updates the in-memory values at once and writes to disk in the background, so a
     * following get already returns the new value.
     */
    private void putInt(String key, int value) { prefs.edit().putInt(key, value).apply(); }
    private boolean getBoolean(String key, boolean def) { return prefs.getBoolean(key, def); }
    private void putBoolean(String key, boolean value) { prefs.edit().putBoolean(key, value).apply(); }

    public int getColumnCount() { return getInt("column_count", 4); }
    /**
     * Also updates GalleryConfig.columnCount, so grids that read it see the new count before any
     * re-init.
     */
    public void setColumnCount(int count) { putInt("column_count", count); GalleryConfig.columnCount = count; }
    public int getAlbumColumnCount() { return getInt("album_column_count", 3); }
    public void setAlbumColumnCount(int count) { putInt("album_column_count", count); GalleryConfig.albumColumnCount = count; }
    public int getDateColumns() { return getInt("date_columns", 0); }
    public void setDateColumns(int count) { putInt("date_columns", count); }
    public int getDateViewMode() { return getInt("date_view_mode", GalleryConfig.DATE_VIEW_DAY); }
    /**
     * Persists only; GalleryConfig.dateViewMode keeps its old value until GalleryConfig.init()
     * runs again.
     */
    public void setDateViewMode(int mode) { putInt("date_view_mode", mode); }

    /** Picture sort: 1 name, 2 size, 3 date, 5 path, 6 random, 7 last modified. */
    public int getSortType() { return getInt("sort_type", 3); }
    public void setSortType(int type) { putInt("sort_type", type); }
    public boolean isImageSortReverse() { return getBoolean("image_sort_reverse", false); }
    /**
     * Flips the saved value: it reads the current flag and writes its opposite, so two calls
     * restore the start.
     */
    public void reverseSortOrder() { putBoolean("image_sort_reverse", !isImageSortReverse()); }
    public boolean isSortAscending() { return getBoolean("sort_ascending", false); }
    public void setSortAscending(boolean ascending) { putBoolean("sort_ascending", ascending); }

    /** Album page sort: 0 default, 1 name, 2 count, 3 date, 4 manual, 7 last modified. */
    public int getAlbumSortType() { return getInt("album_sort_type", 0); }
    public void setAlbumSortType(int type) { putInt("album_sort_type", type); }
    public boolean isAlbumSortReverse() { return getBoolean("album_sort_reverse", false); }
    public void toggleSortReverse() { putBoolean("album_sort_reverse", !isAlbumSortReverse()); }
    /**
     * Only read here, so these two album list values stay at their defaults, sort type 3 and not
     * reversed, unless written elsewhere.
     */
    public int getAlbumListSortType() { return getInt("album_list_sort_type", 3); }
    public boolean isAlbumListSortReverse() { return getBoolean("album_list_sort_reverse", false); }
    public boolean isPicturesAlbumOnTop() { return getBoolean("pictures_album_on_top", false); }

    public boolean isTimelineView() { return getBoolean("timeline_view", true); }
    public void setTimelineView(boolean timeline) { putBoolean("timeline_view", timeline); }
    /** The video album's own view: timeline or folders. */
    public boolean isTimelineMode() { return getBoolean("video_timeline_mode", true); }
    /**
     * Writes the key that isTimelineMode reads, not the one isTimelineView reads.
     */
    public void setTimeline(boolean timeline) { putBoolean("video_timeline_mode", timeline); }
    public boolean isViewAsList() { return getBoolean("view_as_list", false); }
    public void setViewAsList(boolean list) { putBoolean("view_as_list", list); }
    public int getLastPageIndex() { return getInt("last_page_index", 0); }
    public void setLastPageIndex(int index) { putInt("last_page_index", index); }
    /**
     * Read-only here; GalleryConfig.displaySetting copies it in init().
     */
    public int getDisplaySetting() { return getInt("display_setting", 0); }

    public boolean isShowDate() { return getBoolean("show_date", true); }
    public void setShowDate(boolean show) { putBoolean("show_date", show); }
    public boolean isShowAddress() { return getBoolean("show_address", true); }
    public void setShowAddress(boolean show) { putBoolean("show_address", show); }
    public boolean isShowLocationAlbum() { return getBoolean("show_location_album", true); }
    public void setShowLocationAlbum(boolean show) { putBoolean("show_location_album", show); }
    public boolean isShowSDLogo() { return getBoolean("show_sd_logo", true); }
    public void setShowSDLogo(boolean show) { putBoolean("show_sd_logo", show); }
    public boolean isHidePic() { return getBoolean("hide_pic", false); }
    /**
     * Besides saving, it recomputes GalleryConfig.mediaType from the hidePic and hideVideo fields
     * held in GalleryConfig, by the same rule as GalleryConfig.init().
     */
    public void setHidePic(boolean hide) { putBoolean("hide_pic", hide); GalleryConfig.mediaType = GalleryConfig.hidePic == GalleryConfig.hideVideo ? GalleryConfig.DEFAULT_DATA_TYPE : (GalleryConfig.hidePic ? 3 : 1); }
    public boolean isHideVideo() { return getBoolean("hide_video", false); }
    public void setHideVideo(boolean hide) { putBoolean("hide_video", hide); GalleryConfig.mediaType = GalleryConfig.hidePic == GalleryConfig.hideVideo ? GalleryConfig.DEFAULT_DATA_TYPE : (GalleryConfig.hidePic ? 3 : 1); }
    public boolean isHideTrashBin() { return getBoolean("hide_trash_bin", false); }
    public void setHideTrashBin(boolean hide) { putBoolean("hide_trash_bin", hide); }
    /**
     * Trash keeping time in days, 30 by default, matching the GalleryConfig.trashDays default.
     */
    public int getTrashTime() { return getInt("trash_time", 30); }
    public void setTrashTime(int days) { putInt("trash_time", days); }

    public boolean isDarkMode() { return getBoolean("dark_mode", false); }
    public void setDarkMode(boolean dark) { putBoolean("dark_mode", dark); }
    public boolean isKeepScreenOn() { return getBoolean("keep_screen_on", true); }
    public boolean isAutoPlayVideo() { return getBoolean("auto_play_video", false); }
    public void setAutoPlayVideo(boolean auto) { putBoolean("auto_play_video", auto); }
    public boolean isExitAfterPlay() { return getBoolean("exit_after_play", false); }

    public int getSlideAnimType() { return getInt("slide_anim_type", 0); }
    public void setSlideAnimType(int type) { putInt("slide_anim_type", type); }
    /**
     * slideTime and autoSlideTime are saved apart; both default to 3, the same as their
     * GalleryConfig fields.
     */
    public int getSlideTime() { return getInt("slide_time", 3); }
    public void setSlideTime(int seconds) { putInt("slide_time", seconds); }
    public int getAutoSlideTime() { return getInt("auto_slide_time", 3); }
    public void setAutoSlideTime(int seconds) { putInt("auto_slide_time", seconds); }
    public boolean isAutoSlide() { return getBoolean("auto_slide", false); }
    public void setAutoSlide(boolean auto) { putBoolean("auto_slide", auto); }
    public boolean isSlideShuffle() { return getBoolean("slide_shuffle", false); }
    public void setSlideShuffle(boolean shuffle) { putBoolean("slide_shuffle", shuffle); }
    public boolean isSlideReverse() { return getBoolean("slide_reverse", false); }
    public void setSlideReverse(boolean reverse) { putBoolean("slide_reverse", reverse); }

    public String getSearchHistory() { return prefs.getString("search_history", ""); }
    /**
     * The whole history is stored as one string, replacing the previous one.
     */
    public void setSearchHistory(String history) { prefs.edit().putString("search_history", history).apply(); }
    public boolean isShortcutPermissionPrompted() { return getBoolean("shortcut_permission_prompted", false); }
    public void setShortcutPermissionPrompted(boolean prompted) { putBoolean("shortcut_permission_prompted", prompted); }
    public void setCollagesExist(boolean exist) { putBoolean("collages_exist", exist); }
}
