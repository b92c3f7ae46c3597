/*
 * Shows the albums in a grid by overriding the list page's layout-manager and list-mode hooks; the
 * span count follows the album column setting.
 */
package com.prisario.gallery.module.home;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.gallery.base.BaseGalleryActivity;
import com.prisario.gallery.util.GalleryConfig;

import bus.Subscribe;
import event.ColumnsChangedEvent;

/** Albums tab shown as a grid with the album column count from the settings. */
public class AlbumGridPageItem extends AlbumListPageItem {

    public AlbumGridPageItem(BaseGalleryActivity activity) {
        super(activity);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new GridLayoutManager(mActivity, GalleryConfig.albumColumnCount);
    }

    @Override
    protected boolean isList() {
        return false;
    }

    /**
     * Reads the setting when called, not from the event. The cast holds because
     * createLayoutManager here always builds a GridLayoutManager, so the span changes without a
     * new adapter.
     */
    @Subscribe
    public void onColumnsChange(ColumnsChangedEvent event) {
        ((GridLayoutManager) mContentRecyclerView.getLayoutManager()).setSpanCount(GalleryConfig.albumColumnCount);
    }
}
