/*
 * Holds the gallery's display settings in public static fields that the screens read directly. The
 * field initializers are only defaults; init() overwrites them all from SettingsManager. It should
 * run before any screen reads them. Some SettingsManager setters also write the matching field
 * here at once, so the two stay in step without another init() call. dataLoaded is never set here,
 * and mediaType is derived rather than read from a saved key.
 */
package com.prisario.gallery.util;

/** The gallery's display settings held in memory for the screens; init() reads them from SettingsManager. */
public class GalleryConfig {
    public static final int DATE_VIEW_DAY = 0;
    public static final int DATE_VIEW_MONTH = 1;
    /** Data types passed between album screens: every medium, or videos only. */
    public static final int DEFAULT_DATA_TYPE = 0;
    public static final int DATA_TYPE_SPECIAL = 3;

    public static int columnCount = 4;
    public static int albumColumnCount = 3;
    public static int dateViewMode = DATE_VIEW_DAY;
    public static int sortType = 3;
    public static boolean sortAscending;
    public static boolean slideReverse;
    public static int trashDays = 30;
    public static int autoSlideTime = 3;
    public static int slideTime = 3;
    public static boolean hidePic;
    public static boolean hideVideo;
    public static boolean hideTrashBin;
    public static boolean showSDLogo = true;
    /** The media shown: 0 all, 1 pictures only, 3 videos only (from hidePic/hideVideo). */
    public static int mediaType = DEFAULT_DATA_TYPE;
    /** The picker shows pictures only. */
    public static int pickImageType = 1;
    public static int displaySetting;
    public static boolean dataLoaded;

    /**
     * Reads every value again on each call, so calling it after settings change brings all fields
     * up to date at once.
     */
    public static void init() {
        SettingsManager s = SettingsManager.getInstance();
        columnCount = s.getColumnCount();
        albumColumnCount = s.getAlbumColumnCount();
        dateViewMode = s.getDateViewMode();
        sortType = s.getSortType();
        sortAscending = s.isSortAscending();
        slideReverse = s.isSlideReverse();
        trashDays = s.getTrashTime();
        autoSlideTime = s.getAutoSlideTime();
        slideTime = s.getSlideTime();
        hidePic = s.isHidePic();
        hideVideo = s.isHideVideo();
        hideTrashBin = s.isHideTrashBin();
        showSDLogo = s.isShowSDLogo();
        displaySetting = s.getDisplaySetting();
        // Example: hidePic true and hideVideo false gives 3; hidePic false and hideVideo true
        // gives 1; both equal, shown or both hidden, gives DEFAULT_DATA_TYPE, 0.
        mediaType = hidePic == hideVideo ? DEFAULT_DATA_TYPE : (hidePic ? 3 : 1);
    }
}
