/*
 * Lets the user pick a media item from the device's media database through two tabs: a grid of all
 * items and a list of albums. Tapping an album fills an overlay grid with that album's items. The
 * "type" extra chooses the mode. TYPE_ALL returns the chosen path as the result and accepts photos
 * and playable videos; TYPE_VIDEO hands the item to FUVideoEditActivity. The base class's loadData
 * is paired with loadDataInBackgroundThread, which queries both lists into a ListData, and
 * onDataLoaded, which fills the two tabs. It runs again whenever an album change event arrives.
 * Album contents are queried separately on BackgroundExecutor and posted back to the UI thread.
 */
package com.prisario.camera.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.adapter.AlbumPagerAdapter;
import com.prisario.camera.adapter.VideoAdapter;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.photoeditor.entity.Album;
import com.lb.library.DensityUtils;
import com.lb.library.ToastUtil;
import com.lb.library.WindowUtil;

import app.camera.common.ImageLoader;
import app.camera.common.VideoFormats;
import app.database.ImageDatabaseManager;
import com.prisario.gallery.view.recyclerview.SpaceItemDecoration;
import executor.BackgroundExecutor;

import java.util.ArrayList;
import java.util.List;

import event.AlbumChangeEvent;
import event.AlbumDataChangedEvent;

import photo.camera.beauty.makeup.camera.R;

import bus.Subscribe;

public class VideoSelectActivity extends BaseActivity {
    /**
     * Request code used by open; the caller matches it when the result comes back.
     */
    public static final int REQUEST_SELECT = 0x31;
    public static final int TYPE_ALL = 0;
    public static final int TYPE_VIDEO = 1;
    private RecyclerView mAllVideoRecyclerView;
    private GridLayoutManager mAllVideoLayoutManager;
    private VideoAdapter mAllVideoAdapter;

    private RecyclerView mAllAlbumRecyclerView;
    private AlbumAdapter2 mAllAlbumAdapter;
    private AlbumPagerAdapter mPagerAdapter;
    private ViewPager mSelectViewPager;
    /**
     * Overlay grid for one album. Whether it is shown decides what back does and whether a data
     * change reloads it.
     */
    RecyclerView mAlbumVideoRecyclerView;
    private GridLayoutManager mAlbumVideoLayoutManager;
    VideoAdapter mAlbumVideoAdapter;
    int type;
    Toolbar mToolBar;
    private View videoEmptyView, albumEmptyView;
    /**
     * Album last passed to show, kept so onDataChanged can reload the overlay.
     */
    private Album album;

    public static void open(Activity activity, int type) {
        Intent intent = new Intent(activity, VideoSelectActivity.class);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, REQUEST_SELECT);
    }

    @Override
    protected void bindView(View root, Bundle savedInstanceState) {
        // A missing extra falls back to TYPE_VIDEO.
        type = getIntent().getIntExtra("type", TYPE_VIDEO);
        changeNavigationBarColor(Color.WHITE, true);
        mToolBar = findViewById(R.id.toolbar);
        mToolBar.setNavigationOnClickListener((view) -> onBackPressed());
        mToolBar.setTitle(type == TYPE_VIDEO ? R.string.select_videos_title : R.string.select_photo);
        // Both grids share the span count and 2dp item spacing.
        int spanCount = getResources().getInteger(R.integer.grid_span_count);
        int space = DensityUtils.dp2px(this, 2f);
        // Inflating the same layout twice gives each tab its own list and empty view; they are
        // inflated without a parent because the pager adapter attaches them.
        View videoView = getLayoutInflater().inflate(R.layout.recycler_view, null);
        videoEmptyView = videoView.findViewById(R.id.empty_view);
        mAllVideoRecyclerView = videoView.findViewById(R.id.recycler_view);
        mAllVideoLayoutManager = new GridLayoutManager(this, spanCount, RecyclerView.VERTICAL, false);
        mAllVideoRecyclerView.setLayoutManager(mAllVideoLayoutManager);
        mAllVideoRecyclerView.addItemDecoration(new SpaceItemDecoration(space, true, true));
        mAllVideoAdapter = new VideoAdapter(this);
        mAllVideoRecyclerView.setAdapter(mAllVideoAdapter);
        View albumView = getLayoutInflater().inflate(R.layout.recycler_view, null);
        albumEmptyView = albumView.findViewById(R.id.empty_view);
        mAllAlbumRecyclerView = albumView.findViewById(R.id.recycler_view);
        mAllAlbumRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mAllAlbumAdapter = new AlbumAdapter2();
        mAllAlbumRecyclerView.setAdapter(mAllAlbumAdapter);
        // The adapters and empty views filled by onDataLoaded are all created above, so this call
        // must stay after them.
        loadData(null);
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        mSelectViewPager = findViewById(R.id.select_pager);
        tabLayout.setupWithViewPager(mSelectViewPager);
        // Page order sets tab order: index 0 is every item, index 1 is the album list.
        ArrayList<View> views = new ArrayList<>();
        views.add(videoView);
        views.add(albumView);
        mPagerAdapter = new AlbumPagerAdapter(this, views);
        mSelectViewPager.setAdapter(mPagerAdapter);

        mAlbumVideoRecyclerView = findViewById(R.id.album_photo_list);
        mAlbumVideoLayoutManager = new GridLayoutManager(this, spanCount, RecyclerView.VERTICAL, false);
        mAlbumVideoRecyclerView.setLayoutManager(mAlbumVideoLayoutManager);
        mAlbumVideoRecyclerView.addItemDecoration(new SpaceItemDecoration(space, true, true));
        mAlbumVideoAdapter = new VideoAdapter(this);
        mAlbumVideoRecyclerView.setAdapter(mAlbumVideoAdapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_select;
    }


    @Override
    protected boolean interceptBeforeSetContentView(Bundle savedInstanceState) {
        // Runs before the content view is set, where window flags are applied.
        WindowUtil.setupWindow(this);
        return super.interceptBeforeSetContentView(savedInstanceState);
    }

    @Override
    protected boolean isBlackStatusText() {
        return true;
    }

    @Override
    protected boolean isBusNeeded() {
        return true;
    }

    @Override
    protected Object loadDataInBackgroundThread(Object data) {
        ListData listData = new ListData();
        // Any type other than TYPE_ALL takes the video queries; the numeric arguments select which
        // media the database calls return.
        if (type == TYPE_ALL) {
            listData.images = ImageDatabaseManager.getInstance().getAllImages();
            listData.albums = ImageDatabaseManager.getInstance().getAlbumsByMediaType(0);
        } else {
            listData.images = ImageDatabaseManager.getInstance().getVideosByBucket(true, 0L);
            listData.albums = ImageDatabaseManager.getInstance().getAlbumsByMediaType(3);
        }
        return listData;
    }

    /**
     * In TYPE_ALL mode, an image is always accepted, but a video only if VideoFormats deems it
     * playable; otherwise a toast is shown and the screen stays open. TYPE_VIDEO opens the editor
     * with request code 32 and leaves this activity running. Any other type value does nothing.
     */
    public void notifyAddPath(ImageEntity entity) {
        if (type == TYPE_ALL) {
            if (!entity.isImage() && !VideoFormats.isPlayableVideo(entity.getPath())) {
                ToastUtil.show(this, R.string.video_edit_format_tips);
            } else {
                Intent intent = new Intent();
                intent.putExtra("select_path", entity.getPath());
                setResult(RESULT_OK, intent);
                finish();
            }
        } else if (type == TYPE_VIDEO) {
            FUVideoEditActivity.start(this, entity, 32);
        }
    }


    @Override
    public void onBackPressed() {
        // The first back press closes an open album overlay and restores the mode's title; only a
        // second press leaves the screen.
        if (mAlbumVideoRecyclerView.isShown()) {
            mAlbumVideoRecyclerView.setVisibility(View.GONE);
            mToolBar.setTitle(type == TYPE_VIDEO ? R.string.select_videos_title : R.string.select_photo);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Reloads both tabs, and re-queries the open album with inAlbum false so its scroll position
     * is kept.
     */
    public void onDataChanged() {
        loadData(null);
        if (mAlbumVideoRecyclerView.isShown()) {
            show(album, false);
        }
    }

    @Subscribe
    public void onDataChanged(AlbumChangeEvent event) {
        onDataChanged();
    }

    @Subscribe
    public void onDataChanged(AlbumDataChangedEvent event) {
        onDataChanged();
    }

    @Override
    protected void onDataLoaded(Object data, Object result) {
        ListData listData = (ListData) result;
        // Both empty views follow the item list, not the album list, and a null list counts as
        // empty.
        int visibility = listData.images == null || listData.images.isEmpty() ? View.VISIBLE : View.GONE;
        videoEmptyView.setVisibility(visibility);
        albumEmptyView.setVisibility(visibility);
        mAllVideoAdapter.setImages(listData.images);
        mAllAlbumAdapter.setAlbums(listData.albums);
    }

    /**
     * A null album is ignored. The album is stored before querying so a later data change can
     * reload it. TYPE_ALL narrows the bucket id to int for its query, while the video query takes
     * the long value.
     */
    public void show(final Album album, boolean inAlbum) {
        if (album == null) {
            return;
        }
        this.album = album;
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final List<ImageEntity> list;
                if (type == TYPE_ALL) {
                    list = ImageDatabaseManager.getInstance().getRecentImagesInBucket((int) album.getBucketId());
                } else {
                    list = ImageDatabaseManager.getInstance().getVideosByBucket(true, album.getBucketId());
                }

                // Adapter and view changes must happen on the UI thread, so the result is posted
                // back there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mAlbumVideoAdapter.setImages(list);
                        if (mAlbumVideoRecyclerView.getVisibility() != View.VISIBLE) {
                            mAlbumVideoRecyclerView.setVisibility(View.VISIBLE);
                        }
                        // True when opened by an album tap, so a newly opened album starts at its
                        // first item.
                        if (inAlbum) {
                            mAlbumVideoRecyclerView.scrollToPosition(0);
                        }
                        mToolBar.setTitle(album.getBucketDisplayName());
                    }
                });
            }
        });
    }

    /**
     * A null list counts as empty, so the album tab is blank until the first load.
     */
    private class AlbumAdapter2 extends RecyclerView.Adapter<AlbumHolder> {
        private List<Album> albums;

        @Override
        public int getItemCount() {
            return albums == null ? 0 : albums.size();
        }

        @Override
        public void onBindViewHolder(AlbumHolder holder, int position) {
            holder.bind(albums.get(position));
        }

        @Override
        public AlbumHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AlbumHolder(LayoutInflater.from(VideoSelectActivity.this).inflate(R.layout.album_item, parent, false));
        }

        public void setAlbums(List<Album> albums) {
            this.albums = albums;
            notifyDataSetChanged();
        }
    }

    private class AlbumHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ImageView mAlbumThumb;
        private final TextView mAlumName;
        private final TextView mAlbumCount;

        public AlbumHolder(View itemView) {
            super(itemView);
            mAlbumThumb = itemView.findViewById(R.id.album_thumb);
            mAlumName = itemView.findViewById(R.id.album_name);
            mAlbumCount = itemView.findViewById(R.id.album_count);

            itemView.setOnClickListener(this);
        }

        public void bind(Album album) {
            ImageLoader.loadPuzzleThumb(getApplicationContext(), album.getBucketPath(), mAlbumThumb);
            mAlumName.setText(album.getBucketDisplayName());
            // The count is concatenated into a String so setText treats it as text, not as a
            // resource id.
            mAlbumCount.setText("" + album.getCount());
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // NO_POSITION means the holder has no adapter position, for example while the list is
            // being refreshed.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            show(mAllAlbumAdapter.albums.get(position), true);
        }
    }

    /**
     * Carries both query results from the background load to onDataLoaded in a single object.
     */
    private final class ListData {
        List<ImageEntity> images;
        List<Album> albums;
    }
}
