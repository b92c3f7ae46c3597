/*
 * Lets the user pick a destination album for a batch of media that the caller handed over through
 * KeyValueStore, then copies or moves the batch there. The album list is loaded on
 * BackgroundExecutor by run(), which drops the batch's own album when every item shares one
 * bucket, and loadEnded() publishes it on the UI thread. mAlbumList keeps the full result, while
 * the adapter's displayedAlbums holds whatever the search box currently matches. A fixed "new
 * album" header row sits above the albums. Tapping an album, or confirming a new album name,
 * starts ImageOperations, and onComplete returns RESULT_OK to the caller.
 */
package com.prisario.gallery.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.gallery.adapter.BaseAlbumAdapter;
import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.base.BaseGalleryActivity;
import com.prisario.gallery.dialog.NewAlbumDialog;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.entity.SearchAlbum;
import com.prisario.gallery.module.theme.view.ColorImageView;
import com.prisario.gallery.util.FileUriUtil;
import com.prisario.gallery.util.GalleryConfig;
import com.prisario.gallery.util.ImageOperations;
import com.prisario.gallery.util.MediaFileUtils;
import com.prisario.gallery.view.recyclerview.GalleryRecyclerView;
import com.prisario.gallery.view.search.SpannableEditText;
import com.lb.library.KeyValueStore;
import com.lb.library.KeyboardUtils;
import com.lb.library.ListUtil;
import com.lb.library.StorageUtils;
import com.lb.library.ToastUtil;

import app.album.AlbumHelper;
import app.database.ImageDatabaseManager;
import app.imageload.GalleryImageLoader;
import storage.StorageAccessUtils;
import executor.BackgroundExecutor;
import theme.GalleryTheme;
import skin.ThemeManager;

import java.util.ArrayList;
import java.util.List;

import photo.camera.beauty.makeup.camera.R;

/**
 * 直接显示相册列表
 */
public class MoveToAlbumActivity extends BaseGalleryActivity implements Runnable, ImageOperations.OperationCallback {
    /**
     * Full unfiltered album list from the last load; the search watcher filters from it and
     * restores it when the query is cleared.
     */
    private List<GroupEntity> mAlbumList = new ArrayList<>();
    private MoveAdapter mAdapter;
    private SpannableEditText mSearchEdittext;
    private ViewFlipper mViewFlipper;
    /**
     * Items to copy or move, taken from KeyValueStore in interceptBeforeSetContentView.
     */
    private List<ImageEntity> mImageList = new ArrayList<>();
    private boolean isCopy;
    /**
     * Set in loadEnded and passed to FileUriUtil.isRestrictedPath, so dimming and click blocking
     * take into account whether the batch is only videos.
     */
    private boolean isAllVideo;

    private static final String IS_COPY = "is_copy";
    private static final String MOVE_OR_COPY_LIST = "move_or_copy_list";

    /**
     * The list travels through KeyValueStore under MOVE_OR_COPY_LIST instead of the Intent, and
     * only the copy flag goes in the extras.
     */
    public static void openMoveActivity(BaseActivity context, List<ImageEntity> imageList, boolean isCopy) {
        Intent intent = new Intent(context, MoveToAlbumActivity.class);
        intent.putExtra(IS_COPY, isCopy);
        KeyValueStore.put(MOVE_OR_COPY_LIST, imageList);
        context.startActivityForResult(intent, 8);
    }

    protected boolean interceptBeforeSetContentView(Bundle savedInstanceState) {
        Intent intent = getIntent();
        isCopy = intent.getBooleanExtra(IS_COPY, false);

        // A null result, for example when nothing was stored under the key, toasts, finishes and
        // returns true instead of calling the superclass.
        mImageList = (List<ImageEntity>) KeyValueStore.get(MOVE_OR_COPY_LIST, true);
        if (mImageList == null) {
            ToastUtil.show(this, R.string.toast_change_setting_reoperation);
            finish();
            return true;
        }
        return super.interceptBeforeSetContentView(savedInstanceState);
    }

    @Override
    protected void bindView(View rootView, Bundle savedInstanceState) {
        super.bindView(rootView, savedInstanceState);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        mViewFlipper = (ViewFlipper) findViewById(R.id.title_switcher);
        TextView titleView = (TextView) findViewById(R.id.title_name);
        titleView.setText(getString(isCopy ? R.string.copy_to : R.string.move_to));
        mSearchEdittext = findViewById(R.id.search_edittext);
        mSearchEdittext.setOnEditorActionListener(editorActionListener);
        mSearchEdittext.addTextChangedListener(textWatcher);
        GalleryTheme theme = (GalleryTheme) ThemeManager.getInstance().getTheme();
        // The hint is light gray on dark themes and semi-transparent white otherwise.
        mSearchEdittext.setHintTextColor(theme.isDarkTheme() ? Color.LTGRAY : 0xCCFFFFFF);
        mSearchEdittext.setTextColor(theme.getTextColor());
        mSearchEdittext.setHint(R.string.search_album);
        ImageView iconSearch = (ImageView) findViewById(R.id.icon_search);
        iconSearch.setOnClickListener(v -> {
            // Child 1 of the flipper is the search field. Closing it clears the text, which makes
            // the watcher restore the full album list before the title is shown again.
            if (mViewFlipper.getDisplayedChild() == 1) {
                mSearchEdittext.setText("");
                mViewFlipper.setDisplayedChild(0);
                KeyboardUtils.hideKeyboard(mSearchEdittext, this);
                iconSearch.setImageResource(R.drawable.vector_menu_search);
            } else {
                mViewFlipper.setDisplayedChild(1);
                mSearchEdittext.requestFocus();
                KeyboardUtils.showKeyboard(mSearchEdittext, this);
                iconSearch.setImageResource(R.drawable.vector_close);
            }
        });
        GalleryRecyclerView recyclerView = (GalleryRecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mAdapter = new MoveAdapter();
        recyclerView.setAdapter(mAdapter);
        recyclerView.setAlwaysScrollToTop(true);

        // thread load
        BackgroundExecutor.getExecutor().execute(this);
    }


    @Override
    public void run() {
        // This runs on the executor thread. Only the final publishing step is posted to the UI
        // thread, because adapter updates must happen there.
        final List<GroupEntity> albumList = AlbumHelper.getAlbumsWithoutVideoLocationFavorite(this);
        // 过滤所在的文件夹
        int bucket = checkSelectedBucketIsOnlyOne();
        // Zero means the items do not share a single bucket, so no album is removed. Example:
        // items all in bucket 5 remove the album whose bucket id is 5.
        if (bucket != 0) {
            // When the shared bucket is ImageDatabaseManager.reservedBucketId, the album removed
            // is the one with screenshotBucketId instead.
            if (bucket == ImageDatabaseManager.reservedBucketId) {
                bucket = ImageDatabaseManager.screenshotBucketId;
            }
            final int finalBucket = bucket;
            ListUtil.removeIf(albumList, groupEntity -> finalBucket == groupEntity.getBucketId());
        }
        runOnUiThread(() -> {
            MediaFileUtils.deleteSubdirectories();
            loadEnded(albumList);
        });

    }

    /**
     * Returns the bucket id shared by every selected item, or 0 when there is none. Example:
     * buckets [5] give 5, [5, 5] give 5, [5, 7] give 0, and an empty or null list gives 0.
     */
    private int checkSelectedBucketIsOnlyOne() {
        if (mImageList != null && mImageList.size() == 1) {
            return mImageList.get(0).getBucketId();
        }
        if (mImageList == null || mImageList.isEmpty()) {
            return 0;
        }
        int bucketId = mImageList.get(0).getBucketId();
        for (ImageEntity imageEntity : mImageList) {
            if (bucketId != imageEntity.getBucketId()) {
                return 0;
            }
        }
        return bucketId;
    }

    /**
     * Copies the data into mAlbumList and computes isAllVideo before replaceItems, so the rebind
     * that follows already sees the final flag.
     */
    private void loadEnded(List<GroupEntity> data) {
        mAlbumList.clear();
        mAlbumList.addAll(data);
        isAllVideo = AlbumHelper.allVideos(mImageList);
        mAdapter.replaceItems(data);
    }

    /**
     * Position 0 is always the new-album header, and album i is shown at position i + 1.
     */
    class MoveAdapter extends BaseAlbumAdapter {
        List<GroupEntity> displayedAlbums = new ArrayList<>();

        /**
         * Copies into a list the adapter owns, so later changes to the caller's list do not affect
         * what is shown until the next call.
         */
        public void replaceItems(List<GroupEntity> albumList) {
            displayedAlbums.clear();
            displayedAlbums.addAll(albumList);
            notifyDataSetChanged();
        }

        @Override
        public long getItemId(int position) {
            // Item ids are simply positions, so they change whenever filtering reorders the rows.
            return position;
        }

        @Override
        protected int getCount() {
            // This is never below 1, so the header still shows when no album is loaded or none
            // matches the search.
            return displayedAlbums != null ? 1 + displayedAlbums.size() : 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return 0;
            }
            return 1;
        }

        @Override
        public AlbumBaseHolder createHolder(ViewGroup parent, int viewType) {
            if (viewType == 0) {
                return new HeaderHolder(LayoutInflater.from(MoveToAlbumActivity.this)
                        .inflate(R.layout.item_new_album, parent, false));
            }
            return new ItemHolder(LayoutInflater.from(MoveToAlbumActivity.this)
                    .inflate(R.layout.item_album_list, parent, false));
        }

        @Override
        public void bindHolder(AlbumBaseHolder holder, int position, List<Object> list) {
            // The header needs no binding. Every visual property below is set on both branches
            // because holders are recycled between albums.
            if (position > 0) {
                ItemHolder itemHolder = (ItemHolder) holder;
                GroupEntity itemEntity = displayedAlbums.get(position - 1);
                // Restricted albums are drawn at 0.3 alpha, and ItemHolder.onClick ignores taps on
                // them.
                if (FileUriUtil.isRestrictedPath(MoveToAlbumActivity.this, itemEntity.getAlbumPath(), isAllVideo)) {
                    holder.itemView.setAlpha(0.3f);
                } else {
                    holder.itemView.setAlpha(1f);
                }
                itemHolder.pin.setVisibility(itemEntity.isPin() ? View.VISIBLE : View.GONE);
                itemHolder.pinBg.setVisibility(itemEntity.isPin() ? View.VISIBLE : View.GONE);

                // The SD-card badge appears only when GalleryConfig.showSDLogo is on, the album is
                // not a system album, and its path is on an SD card.
                boolean isSdCard = GalleryConfig.showSDLogo && !AlbumHelper.isSystemAlbum(itemEntity) && StorageUtils.isSdCardPath(MoveToAlbumActivity.this, itemEntity.getPath());
                itemHolder.sdCard.setVisibility(isSdCard ? View.VISIBLE : View.GONE);

                itemHolder.name.setText(itemEntity.getBucketName());
                GalleryImageLoader.loadGroupCover(MoveToAlbumActivity.this, itemEntity, itemHolder.image);

                itemHolder.size.setText(getString(R.string.integer_format, itemEntity.getCount()));
            }
        }

        class HeaderHolder extends AlbumBaseHolder implements View.OnClickListener {
            HeaderHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
                TextView textView = itemView.findViewById(R.id.move_item_name);
                textView.setText(R.string.new_album);
            }

            @Override
            public void onClick(View v) {
                handleNewAlbumClicked();
            }
        }

        class ItemHolder extends AlbumBaseHolder implements View.OnClickListener {
            ImageView image;
            ImageView pin;
            ColorImageView pinBg;
            public TextView name;
            public TextView size;
            ImageView sdCard;

            ItemHolder(View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.album_item_image);
                pin = itemView.findViewById(R.id.album_item_pin);
                pinBg = itemView.findViewById(R.id.album_item_pin_bg);
                name = itemView.findViewById(R.id.album_item_title);
                size = itemView.findViewById(R.id.album_item_count);
                sdCard = itemView.findViewById(R.id.album_item_sdcard);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // The header offset is subtracted here. getAdapterPosition can be NO_POSITION (-1)
                // during layout changes; such a tap is ignored.
                int position = getAdapterPosition() - 1;
                if (position < 0) {
                    return;
                }
                // The same restriction check as in bindHolder is repeated here, so a dimmed album
                // never starts an operation.
                GroupEntity itemEntity = displayedAlbums.get(position);
                if (FileUriUtil.isRestrictedPath(MoveToAlbumActivity.this, itemEntity.getAlbumPath(), isAllVideo)) {
                    return;
                }
                if (isCopy) {
                    ImageOperations.copyFiles(MoveToAlbumActivity.this, mImageList, itemEntity, MoveToAlbumActivity.this);
                } else {
                    ImageOperations.moveFiles(MoveToAlbumActivity.this, mImageList, itemEntity, MoveToAlbumActivity.this);
                }
            }
        }
    }

    /**
     * Opens a dialog pre-filled with MediaFileUtils.newAlbumName. Select-all on focus lets typing
     * replace the suggested name.
     */
    private void handleNewAlbumClicked() {
        NewAlbumDialog newAlbumDialog = new NewAlbumDialog(this, new NewAlbumDialog.NewAlbumListener() {
            @Override
            public void onInit(EditText editText) {
                editText.setText(MediaFileUtils.newAlbumName(MoveToAlbumActivity.this));
                editText.setSelectAllOnFocus(true);
                editText.setHighlightColor(getResources().getColor(R.color.app_click_color));
                KeyboardUtils.showKeyboard(editText, MoveToAlbumActivity.this);
            }

            @Override
            public void onConfirm(Dialog dialog, String folder) {
                dialog.dismiss();
                // The target is built with only its album path and bucket name, from the last path
                // segment of the folder. Unlike list taps, it gets no isRestrictedPath check.
                GroupEntity itemEntity = new GroupEntity();
                itemEntity.setAlbumPath(folder);
                itemEntity.setBucketName(MediaFileUtils.getFileName(folder));
                if (isCopy) {
                    ImageOperations.copyFiles(MoveToAlbumActivity.this, mImageList, itemEntity, MoveToAlbumActivity.this);
                } else {
                    ImageOperations.moveFiles(MoveToAlbumActivity.this, mImageList, itemEntity, MoveToAlbumActivity.this);
                }
            }
        });
        // A failure to show the dialog is only printed, and the activity stays open.
        try {
            newAlbumDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private final TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Matching uses the edit text's search keys rather than s directly. It is a
            // case-insensitive substring test, and break stops an album from being added once per
            // matching key. Example: keys "cam" and "ca" add "Camera" once. With no keys, the list
            // is empty.
            if (s.length() > 0) {
                List<GroupEntity> newList = new ArrayList<>();
                List<SearchAlbum> searchKeyList = mSearchEdittext.getSearchKeyList();
                for (GroupEntity groupEntity : mAlbumList) {
                    for (SearchAlbum searchKey : searchKeyList) {
                        if (groupEntity.getBucketName().toLowerCase().contains(searchKey.getKeyword().toLowerCase())) {
                            newList.add(groupEntity);
                            break;
                        }
                    }
                }
                mAdapter.replaceItems(newList);
            } else {
                mAdapter.replaceItems(mAlbumList);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Any editor action, such as the search key, only hides the keyboard. Returning true consumes
     * the event.
     */
    private final TextView.OnEditorActionListener editorActionListener = (v, actionId, event) -> {
        KeyboardUtils.hideKeyboard(mSearchEdittext, this);
        return true;
    };


    @Override
    public void onComplete(boolean hasCopyOrMoveIn) {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On Android R and later, when full storage access is now granted, the rows are rebound so
        // that isRestrictedPath is evaluated again. The mAdapter check covers a result that
        // arrives before bindView has run.
        if (requestCode == 2003) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && StorageAccessUtils.hasFullAccess() && mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_move;
    }
}
