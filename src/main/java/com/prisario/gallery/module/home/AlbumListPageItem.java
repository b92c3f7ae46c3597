/*
 * Fills the albums tab from the page data that the base class loads. It copies the album list,
 * appends a trash entry counted from secretCount unless it is hidden, and hands the result to
 * AlbumAdapter. initAdapter reads the layout manager and the list or grid mode from two
 * overridable hooks, which is how the grid page reuses this class. Drag to reorder works only in
 * select mode under the custom sort, and only for positions that canPositionMove accepts. While
 * attached, album, data, sort and location events trigger a reload, and the SD-card logo event
 * only redraws.
 */
package com.prisario.gallery.module.home;

import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.gallery.adapter.AlbumAdapter;
import com.prisario.gallery.base.BaseGalleryActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.util.GalleryConfig;
import com.prisario.gallery.util.SettingsManager;

import java.util.ArrayList;
import java.util.List;

import bus.EventBus;
import bus.Subscribe;
import event.AlbumChangeEvent;
import event.AlbumDataChangeEvent;
import event.AlbumDataChangedEvent;
import event.LocationAlbumChangeEvent;
import event.SDCardLogoChangeEvent;
import event.SortEvent;

import photo.camera.beauty.makeup.camera.R;

/** Albums tab shown as a list; the trash bin comes last unless hidden in the settings. Reloads when albums or their order change. */
public class AlbumListPageItem extends BaseAlbumPageItem {

    /**
     * The album sort type value that means the user's own order.
     */
    private static final int SORT_CUSTOM = 4;
    private AlbumAdapter mAdapter;

    public AlbumListPageItem(BaseGalleryActivity activity) {
        super(activity);
    }

    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    protected boolean isList() {
        return true;
    }

    @Override
    protected void initAdapter() {
        // Calls the hooks here so a subclass's layout manager and isList value are in place before
        // the adapter is built.
        mContentRecyclerView.setLayoutManager(createLayoutManager());
        mAdapter = new AlbumAdapter(mActivity, mContentRecyclerView, mAlbumSelector, isList());
        mContentRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void refreshData(PageData pageData) {
        // Copied so that appending the trash entry leaves pageData's own list unchanged.
        List<GroupEntity> albums = new ArrayList<>(pageData.albumList);
        if (!GalleryConfig.hideTrashBin) {
            GroupEntity trash = new GroupEntity(AlbumAdapter.TRASH_ALBUM_ID, mActivity.getString(R.string.trash));
            // The trash count comes from secretCount, not from the albums in albumList.
            trash.setCount(pageData.secretCount);
            albums.add(trash);
        }
        mAdapter.setAlbums(albums);
    }

    @Override
    protected void scrollToNewAlbum(int to, int offset) {
        ((LinearLayoutManager) mContentRecyclerView.getLayoutManager()).scrollToPositionWithOffset(to, offset);
    }

    @Override
    protected void notifyCheckChanged() {
        mAdapter.notifyCheckChanged();
    }

    @Override
    protected int getSelectCount() {
        return mAdapter.getSelectableCount();
    }

    /** In custom sort, user albums can be dragged among themselves; system albums and the trash stay put. */
    @Override
    protected boolean canPositionMove(int position) {
        List<GroupEntity> albums = mAdapter.getAlbums();
        // For example, the trash in the last position of a custom-sorted list returns false, and
        // any position under another sort type returns false too.
        if (SettingsManager.getInstance().getAlbumSortType() != SORT_CUSTOM || position < 0 || position >= albums.size()) {
            return false;
        }
        GroupEntity album = albums.get(position);
        return album.getId() != AlbumAdapter.TRASH_ALBUM_ID && album.getAlbumType() != 2;
    }

    @Override
    protected List<GroupEntity> getAlbumList() {
        return mAdapter.getAlbums();
    }

    @Override
    public void onSelectStateChanged(boolean inSelectModel) {
        super.onSelectStateChanged(inSelectModel);
        // Drag turns on when select mode starts under the custom sort, and turns off whenever
        // select mode ends.
        mDragCallback.setDragEnabled(inSelectModel && SettingsManager.getInstance().getAlbumSortType() == SORT_CUSTOM);
    }

    @Override
    public void attachToParent(ViewGroup parent) {
        super.attachToParent(parent);
        // Registered only while attached, so a hidden tab does not reload on events.
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachFromParent() {
        EventBus.getDefault().unregister(this);
        super.detachFromParent();
    }

    @Subscribe
    public void onAlbumChange(AlbumChangeEvent event) {
        // Each of these five events reloads the page data through the inherited load().
        load();
    }

    @Subscribe
    public void onAlbumDataChange(AlbumDataChangeEvent event) {
        load();
    }

    @Subscribe
    public void onAlbumDataChanged(AlbumDataChangedEvent event) {
        load();
    }

    @Subscribe
    public void onSortChange(SortEvent event) {
        load();
    }

    @Subscribe
    public void onLocationAlbumChange(LocationAlbumChangeEvent event) {
        load();
    }

    @Subscribe
    public void onSDLogoChange(SDCardLogoChangeEvent event) {
        // Only rebinds the rows already loaded; no data is fetched again.
        mAdapter.notifyDataSetChanged();
    }
}
