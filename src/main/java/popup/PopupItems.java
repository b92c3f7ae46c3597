/*
 * Builds the item lists for the gallery's option menus from current settings. Each list marks the
 * option that matches the stored value as selected and the rest as plain. Column lists use text
 * formatted from the columns_format resource, with the column count as the item id; the other
 * lists use string resource ids. Every call builds a fresh list, so it reflects the settings at
 * that moment.
 */
package popup;

import com.prisario.gallery.util.GalleryConfig;
import com.prisario.gallery.util.SettingsManager;
import com.lb.library.AppContext;

import java.util.ArrayList;
import java.util.List;

import photo.camera.beauty.makeup.camera.R;

public class PopupItems {

    /**
     * The album grid offers 2, 3 or 4 columns; any other albumColumnCount selects none of them.
     */
    public static List<PopupItem> getGridColumnItems() {
        List<PopupItem> list = new ArrayList<>();
        String two = AppContext.getInstance().getApplication().getString(R.string.columns_format, String.valueOf(2));
        String three = AppContext.getInstance().getApplication().getString(R.string.columns_format, String.valueOf(3));
        String four = AppContext.getInstance().getApplication().getString(R.string.columns_format, String.valueOf(4));
        list.add(GalleryConfig.albumColumnCount == 2 ? PopupItem.createSelectedWithText(2, two) : PopupItem.createWithText(2, two));
        list.add(GalleryConfig.albumColumnCount == 3 ? PopupItem.createSelectedWithText(3, three) : PopupItem.createWithText(3, three));
        list.add(GalleryConfig.albumColumnCount == 4 ? PopupItem.createSelectedWithText(4, four) : PopupItem.createWithText(4, four));
        return list;
    }

    public static List<PopupItem> getSortItems() {
        // Sort codes map to options: 1 name, 5 path, 2 size, 7 last modified, 3 date, 6 random.
        // Any other code, 4 included, selects nothing.
        int sort = SettingsManager.getInstance().getSortType();
        List<PopupItem> list = new ArrayList<>();
        list.add(sort == 1 ? PopupItem.createSelected(R.string.sort_by_image_name) : PopupItem.create(R.string.sort_by_image_name));
        list.add(sort == 5 ? PopupItem.createSelected(R.string.sort_by_path) : PopupItem.create(R.string.sort_by_path));
        list.add(sort == 2 ? PopupItem.createSelected(R.string.size) : PopupItem.create(R.string.size));
        list.add(sort == 7 ? PopupItem.createSelected(R.string.sort_by_last_modify) : PopupItem.create(R.string.sort_by_last_modify));
        list.add(sort == 3 ? PopupItem.createSelected(R.string.sort_by_date) : PopupItem.create(R.string.sort_by_date));
        list.add(sort == 6 ? PopupItem.createSelected(R.string.sort_by_random) : PopupItem.create(R.string.sort_by_random));
        // Reverse is an action row and is never shown as selected.
        list.add(PopupItem.create(R.string.sort_reverse));
        return list;
    }

    public static List<PopupItem> getViewItems() {
        List<PopupItem> list = new ArrayList<>();
        // Exactly one row is selected, since both rows test the same flag in opposite ways.
        boolean timeline = SettingsManager.getInstance().isTimelineView();
        list.add(!timeline ? PopupItem.createSelected(R.string.view_as_grid) : PopupItem.create(R.string.view_as_grid));
        list.add(timeline ? PopupItem.createSelected(R.string.timeline) : PopupItem.create(R.string.timeline));
        return list;
    }

    /**
     * isCategory reads the album sort type and adds a Default option for code 0. Otherwise the
     * album list sort type is used without Default, so code 0 selects nothing. The remaining codes
     * are 1 name, 2 count, 7 last modified, 3 date and 4 custom.
     */
    public static List<PopupItem> getSortOrderItems(boolean isCategory) {
        SettingsManager settings = SettingsManager.getInstance();
        int order = isCategory ? settings.getAlbumSortType() : settings.getAlbumListSortType();
        List<PopupItem> list = new ArrayList<>();
        if (isCategory) {
            list.add(order == 0 ? PopupItem.createSelected(R.string.sort_default) : PopupItem.create(R.string.sort_default));
        }
        list.add(order == 1 ? PopupItem.createSelected(R.string.sort_by_name) : PopupItem.create(R.string.sort_by_name));
        list.add(order == 2 ? PopupItem.createSelected(R.string.sort_by_count) : PopupItem.create(R.string.sort_by_count));
        list.add(order == 7 ? PopupItem.createSelected(R.string.sort_by_last_modify) : PopupItem.create(R.string.sort_by_last_modify));
        list.add(order == 3 ? PopupItem.createSelected(R.string.sort_by_date) : PopupItem.create(R.string.sort_by_date));
        list.add(order == 4 ? PopupItem.createSelected(R.string.custom) : PopupItem.create(R.string.custom));
        list.add(PopupItem.create(R.string.sort_reverse));
        return list;
    }

    /**
     * If dateViewMode is neither the day nor the month constant, neither row is selected.
     */
    public static List<PopupItem> getDateViewItems() {
        List<PopupItem> list = new ArrayList<>();
        list.add(GalleryConfig.dateViewMode == GalleryConfig.DATE_VIEW_DAY ? PopupItem.createSelected(R.string.date_view_day) : PopupItem.create(R.string.date_view_day));
        list.add(GalleryConfig.dateViewMode == GalleryConfig.DATE_VIEW_MONTH ? PopupItem.createSelected(R.string.date_view_month) : PopupItem.create(R.string.date_view_month));
        return list;
    }

    /**
     * Works like the album column list but reads GalleryConfig.columnCount and adds a 5-column
     * option.
     */
    public static List<PopupItem> getFullColumnItems() {
        List<PopupItem> list = new ArrayList<>();
        String two = AppContext.getInstance().getApplication().getString(R.string.columns_format, String.valueOf(2));
        String three = AppContext.getInstance().getApplication().getString(R.string.columns_format, String.valueOf(3));
        String four = AppContext.getInstance().getApplication().getString(R.string.columns_format, String.valueOf(4));
        String five = AppContext.getInstance().getApplication().getString(R.string.columns_format, String.valueOf(5));
        list.add(GalleryConfig.columnCount == 2 ? PopupItem.createSelectedWithText(2, two) : PopupItem.createWithText(2, two));
        list.add(GalleryConfig.columnCount == 3 ? PopupItem.createSelectedWithText(3, three) : PopupItem.createWithText(3, three));
        list.add(GalleryConfig.columnCount == 4 ? PopupItem.createSelectedWithText(4, four) : PopupItem.createWithText(4, four));
        list.add(GalleryConfig.columnCount == 5 ? PopupItem.createSelectedWithText(5, five) : PopupItem.createWithText(5, five));
        return list;
    }

    /**
     * Plain action rows, none of them selected.
     */
    public static List<PopupItem> getRotateItems() {
        List<PopupItem> list = new ArrayList<>();
        list.add(PopupItem.create(R.string.rotate_left));
        list.add(PopupItem.create(R.string.rotate_right));
        list.add(PopupItem.create(R.string.rotate_180));
        return list;
    }

    /**
     * Ids 0 and 1 identify the two rows, whose labels are the select and sort_default strings
     * passed in as literal text.
     */
    public static List<PopupItem> getSelectItems() {
        List<PopupItem> list = new ArrayList<>();
        list.add(PopupItem.createWithText(0, AppContext.getInstance().getApplication().getString(R.string.select)));
        list.add(PopupItem.createWithText(1, AppContext.getInstance().getApplication().getString(R.string.sort_default)));
        return list;
    }

    /**
     * Reads isTimelineMode, not the isTimelineView setting used by getViewItems. Folder is
     * selected whenever timeline mode is off.
     */
    public static List<PopupItem> getFolderItems() {
        boolean timeline = SettingsManager.getInstance().isTimelineMode();
        List<PopupItem> list = new ArrayList<>();
        list.add(timeline ? PopupItem.create(R.string.folder) : PopupItem.createSelected(R.string.folder));
        list.add(timeline ? PopupItem.createSelected(R.string.timeline) : PopupItem.create(R.string.timeline));
        return list;
    }
}
