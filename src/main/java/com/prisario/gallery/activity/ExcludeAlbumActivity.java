/*
 * Lists albums with a switch on each, so the user can exclude albums. The activity is its own
 * Runnable. run builds the album list on the background executor, drops camera folders and the
 * save folder, and hands the result to onLoadEnded on the UI thread, which replaces the adapter's
 * data. The same load runs again whenever an AlbumDataChangedEvent arrives on the bus. Tapping a
 * switch updates the album entity in memory, writes the exclusion to the database in the
 * background, and sets hasChange so that onPause announces an AlbumChangeEvent.
 */
package com.prisario.gallery.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.airbnb.lottie.LottieAnimationView;
import com.prisario.gallery.adapter.BaseAlbumAdapter;
import com.prisario.gallery.adapter.BaseAlbumAdapter.AlbumBaseHolder;
import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.module.theme.view.ColorImageView;
import com.prisario.gallery.util.CountFormat;
import com.prisario.gallery.util.GalleryConfig;
import com.prisario.gallery.view.CustomToolbarLayout;
import com.prisario.gallery.view.recyclerview.GalleryRecyclerView;
import com.lb.library.ListUtil;
import com.lb.library.DensityUtils;
import com.lb.library.StorageUtils;
import com.lb.library.storage.StorageHelper;

import app.album.AlbumHelper;
import app.database.ImageDatabaseManager;
import app.imageload.GalleryImageLoader;
import app.storage.ExternalStorage;

import executor.BackgroundExecutor;
import bus.EventBus;
import event.AlbumChangeEvent;
import event.AlbumDataChangedEvent;
import skin.ThemeManager;
import bus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import photo.camera.beauty.makeup.camera.R;

public class ExcludeAlbumActivity extends BaseActivity implements Runnable {
    private AlbumAdapter2 mAlbumAdapter;
    /**
     * The adapter reads this list directly. It is only replaced in onLoadEnded, which runs on the
     * UI thread.
     */
    private final List<GroupEntity> mTotalList = new ArrayList<>();

    private LottieAnimationView mAnimationView;
    private GalleryRecyclerView mRecyclerView;

    private View mEmptyView;

    public static void open(Context context) {
        context.startActivity(new Intent(context, ExcludeAlbumActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recyclerview;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        super.bindView(view, savedInstanceState);
        CustomToolbarLayout toolbarLayout = findViewById(R.id.custom_toolbar_layout);
        toolbarLayout.attachToActivity(this, R.string.exclude_album);

        mAnimationView = mContentView.findViewById(R.id.load_anim_view);
        mAnimationView.setVisibility(View.VISIBLE);
        mAnimationView.playAnimation();

        mRecyclerView = findViewById(R.id.recyclerview);
        mRecyclerView.setFastScrollVisibility(false);
        mEmptyView = findViewById(R.id.empty_view);
        mRecyclerView.setHasFixedSize(false);
        int padding = DensityUtils.dp2px(this, 2);
        mRecyclerView.setPadding(padding, padding, padding, padding);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayout.VERTICAL, false));
        mAlbumAdapter = new AlbumAdapter2();
        mAlbumAdapter.setHasStableIds(false);
        mRecyclerView.setAdapter(mAlbumAdapter);

        // Loading starts off the UI thread while the animation plays; onLoadEnded hides the
        // animation.
        BackgroundExecutor.getExecutor().execute(this);
        onThemeChanged(ThemeManager.getInstance().getTheme());
    }

    @Override
    protected boolean needRegisterAppBus() {
        // Registering on the app bus is what lets onDataChange receive events.
        return true;
    }

    @Subscribe
    public void onDataChange(AlbumDataChangedEvent event) {
        // Each event starts a full reload. If loads overlap, each posts its own result, and the
        // last one to finish is what remains shown.
        BackgroundExecutor.getExecutor().execute(this);
    }

    private void onLoadEnded(List<GroupEntity> list) {
        mTotalList.clear();
        mTotalList.addAll(list);
        mAlbumAdapter.notifyDataSetChanged();
        // The empty view is attached only once a result has arrived.
        mRecyclerView.setEmptyView(mEmptyView);
        mAnimationView.setVisibility(View.GONE);
    }

    /**
     * Set by any switch tap and not cleared in this class, so after the first change every later
     * onPause posts the event again.
     */
    private boolean hasChange = false;

    @Override
    protected void onPause() {
        if (hasChange) {
            EventBus.getDefault().post(AlbumChangeEvent.create(0));
        }
        super.onPause();
    }

    @Override
    public void run() {
        // The sorted list is filtered in place, then passed to the UI thread.
        final List<GroupEntity> list = AlbumHelper.getSortedAlbums(this);
        // camera folders and the app's save folder are left out of the list
        List<String> excludePaths = ListUtil.map(StorageHelper.getStoragePaths(this), (path) -> path + "/DCIM/Camera");
        excludePaths.add(ExternalStorage.getSavePath());
        ListUtil.removeIf(list, groupEntity -> excludePaths.contains(groupEntity.getAlbumPath()));
        runOnUiThread(() -> onLoadEnded(list));
    }

    class AlbumAdapter2 extends BaseAlbumAdapter {
        @Override
        protected int getCount() {
            return mTotalList.size();
        }

        @Override
        public void bindHolder(AlbumBaseHolder viewHolder, int position, List<Object> payloads) {
            ExcludeAlbumActivity.ItemHolder itemHolder = (ExcludeAlbumActivity.ItemHolder) viewHolder;
            // A non-empty payload means only the switch state changed, so just the switch is
            // refreshed instead of rebinding cover and text.
            if (payloads != null && !payloads.isEmpty()) {
                itemHolder.refreshCheckState();
            } else {
                itemHolder.bind(mTotalList.get(position));
            }
        }

        @Override
        public AlbumBaseHolder createHolder(ViewGroup parent, int viewType) {
            return new ExcludeAlbumActivity.ItemHolder(getLayoutInflater().inflate(R.layout.item_exclude_album_layout, parent, false));
        }
    }

    class ItemHolder extends AlbumBaseHolder implements View.OnClickListener {
        ImageView album, sdCard;
        TextView title, count;
        GroupEntity groupEntity;
        ColorImageView excludeSwitch;

        ItemHolder(View itemView) {
            super(itemView);
            album = itemView.findViewById(R.id.album_item_image);
            sdCard = itemView.findViewById(R.id.album_item_sdcard);
            title = itemView.findViewById(R.id.album_item_title);
            count = itemView.findViewById(R.id.album_item_count);

            excludeSwitch = itemView.findViewById(R.id.exclude_switch);
            excludeSwitch.setOnClickListener(this);
        }

        public void bind(GroupEntity entity) {
            GalleryImageLoader.loadGroupCover(ExcludeAlbumActivity.this, entity, album);
            // The SD badge needs all three: the config flag on, a non-system album, and a path on
            // the SD card.
            boolean isSDCardPath = GalleryConfig.showSDLogo && !AlbumHelper.isSystemAlbum(entity) && StorageUtils.isSdCardPath(ExcludeAlbumActivity.this, entity.getPath());
            sdCard.setVisibility(isSDCardPath ? View.VISIBLE : View.GONE);
            int imageCount = entity.getImageCount();
            int videoCount = entity.getVideoCount();
            String imageText = "", videoText = "";
            StringBuilder builder = new StringBuilder();
            // One item uses the singular string, more than one the plural, and zero adds nothing.
            // For example, 3 photos and 1 video give the plural photo text and the singular video
            // text joined by ", ". With no items of either kind, the text is empty.
            if (imageCount > 1) {
                imageText = getString(R.string.photos_format, CountFormat.format(imageCount));
            } else if (imageCount == 1) {
                imageText = getString(R.string.photo_format, CountFormat.format(imageCount));
            }
            if (!TextUtils.isEmpty(imageText)) {
                builder.append(imageText);
            }
            if (videoCount > 1) {
                videoText = getString(R.string.videos_format, CountFormat.format(videoCount));
            } else if (videoCount == 1) {
                videoText = getString(R.string.video_format, CountFormat.format(videoCount));
            }
            if (!TextUtils.isEmpty(videoText)) {
                if (builder.length() > 0) {
                    builder.append(", ");
                }
                builder.append(videoText);
            }
            count.setText(builder.toString());
            title.setText(entity.getBucketName());
            // Must be stored before refreshCheckState, which reads groupEntity.
            this.groupEntity = entity;
            refreshCheckState();
        }

        @Override
        public void onClick(View v) {
            // The tapped view is the switch, so its own selected state is flipped.
            boolean select = !v.isSelected();
            excludeSwitch.setSelected(select);
            excludeSwitch.setColorEnabled(excludeSwitch.isSelected());
            // The entity keeps the new state, so a later rebind shows it; the database write runs
            // off the UI thread.
            groupEntity.setHide(select);
            hasChange = true;
            BackgroundExecutor.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    // groupEntity is read when the task runs, not when it is queued.
                    ImageDatabaseManager.getInstance().setBucketExcluded(groupEntity.getBucketId(), groupEntity.isHide());
                }
            });
        }

        void refreshCheckState() {
            // The switch's colour follows its selected state, so both always show the same thing.
            excludeSwitch.setSelected(groupEntity.isHide());
            excludeSwitch.setColorEnabled(excludeSwitch.isSelected());
        }
    }
}
