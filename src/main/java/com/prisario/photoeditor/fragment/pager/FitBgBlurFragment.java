/*
 * Lets the user choose a picture to blur as the fit editor's background and set how strong the
 * blur is. The grid's first tile opens the photo picker; a picked photo is added to FitFragment's
 * blur picture list, loaded as a bitmap and set on fitView, and the grid is reloaded from that
 * list. Other tiles load their stored picture the same way, and the seek bar changes fitView's
 * blur progress while a blurred picture is the background. Each change posts
 * BackgroundChangeEvent, and onSelectedBg rebinds every tile so only the tile matching fitView's
 * blur path shows its icon, and the seek bar is synced.
 */
package com.prisario.photoeditor.fragment.pager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.fragment.FitFragment;
import com.prisario.photoeditor.manager.PhotoSelectListener;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.lb.library.DensityUtils;
import com.prisario.photoeditor.view.seekbar.SeekBar;
import com.prisario.photoeditor.view.seekbar.SeekBarChangeListener;

import event.BackgroundChangeEvent;

import java.util.ArrayList;
import java.util.List;

import bus.EventBus;
import bus.Subscribe;

import com.prisario.photoeditor.utils.ImageLoader;

import com.prisario.gallery.view.recyclerview.SpaceItemDecoration;

import res.ColorIds;
import res.ColorIds2;
import res.IdRes;
import res.LayoutIds;

public class FitBgBlurFragment extends BaseFragment implements SeekBarChangeListener {

    private PhotoEditorActivity mActivity;
    private BgBlurAdapter bgBlurAdapter;
    private SeekBar blurSeekBar;
    /**
     * Editor fragment found in the host activity by its container id; its fitView holds the
     * background, the blur bitmap, the blur path and the blur progress.
     */
    private FitFragment fitFragment;

    @Override
    protected int getViewLayoutId() {
        return LayoutIds.fragment_fit_bg_blur;
    }

    @Override
    protected boolean isRegisterAppBus() {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 51 is the request code the add tile passes to PhotoSelectActivity; only a successful
        // result that carries data is used.
        if (requestCode == 51 && Activity.RESULT_OK == resultCode && null != data) {
            Photo photo = data.getParcelableExtra("key_selected_photo");
            if (photo != null) {
                // The photo is added to FitFragment's list before loading, so reloadPaths in the
                // load callback includes it.
                fitFragment.addBackgroundBlurPicture(photo);
                onImageBlurPickBack(photo.getData());
            }
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Both casts need the host to be a PhotoEditorActivity and the fit container to hold a
        // FitFragment.
        mActivity = (PhotoEditorActivity) context;
        fitFragment = (FitFragment) mActivity.getSupportFragmentManager().findFragmentById(IdRes.fit_fragment_container);
    }

    @Override
    protected void onBindView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        RecyclerView recyclerView = view.findViewById(IdRes.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 6));
        int space = DensityUtils.dp2px(mActivity, 4);
        recyclerView.addItemDecoration(new SpaceItemDecoration(space));
        bgBlurAdapter = new BgBlurAdapter();
        recyclerView.setAdapter(bgBlurAdapter);

        blurSeekBar = view.findViewById(IdRes.blur_seek_bar);
        blurSeekBar.setOnSeekBarChangeListener(this);
        // Paths are loaded from FitFragment first; then onSelectedBg syncs the tile icons and the
        // seek bar.
        bgBlurAdapter.reloadPaths();
        onSelectedBg(null);
    }

    public void onImageBlurPickBack(String imagePath) {
        // The load runs asynchronously. When the bitmap is ready, the blur bitmap, the current
        // seek bar progress and the path are set on fitView together, so the seek bar's value
        // carries over to the new picture.
        ImageLoader.loadBitmap(mActivity, imagePath, new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                fitFragment.fitView.setBlurBg(bitmap);
                fitFragment.fitView.setBlurProgress(blurSeekBar.getProgress());
                fitFragment.fitView.setBlurImagePath(imagePath);
                bgBlurAdapter.reloadPaths();
                EventBus.getDefault().post(new BackgroundChangeEvent());
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {

            }
        });
    }

    @Subscribe
    public void onSelectedBg(BackgroundChangeEvent backgroundChangeEvent) {
        bgBlurAdapter.markChecked();
        showSeekbar(true);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Applies only drags by the user, and only while the background is a Bitmap with a
        // non-empty blur path; an equal value is skipped, so fitView is not set again to the same
        // progress.
        if (fromUser && fitFragment.fitView.getBgObject() instanceof Bitmap && !TextUtils.isEmpty(fitFragment.fitView.getBlurImagePath())) {
            if (fitFragment.fitView.getBlurProgress() != progress) {
                fitFragment.fitView.setBlurProgress(progress);
            }
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    public void showSeekbar(boolean isApply) {
        if (isApply) {
            // Syncs the bar to fitView's progress, then enables it only if the current blur path
            // is one of the listed pictures. With false the bar is disabled and its value is left
            // alone.
            blurSeekBar.setProgress(fitFragment.fitView.getBlurProgress());
        }
        blurSeekBar.setEnabled(isApply ? bgBlurAdapter.getPaths().contains(fitFragment.fitView.getBlurImagePath()) : false);
    }

    private class BgBlurAdapter extends RecyclerView.Adapter<BgBlurHolder> {
        /**
         * Blur pictures from FitFragment. Adapter position 0 is the add tile, so position n shows
         * paths[n - 1].
         */
        private List<String> paths = new ArrayList<>();

        private void markChecked() {
            // The payload does not change how tiles are bound, since only the two-argument
            // onBindViewHolder is overridden. Every tile is fully rebound, which runs refreshState
            // again.
            notifyItemRangeChanged(0, getItemCount(), "check");
        }

        @Override
        public int getItemCount() {
            // One more than the path count, for the add tile: 3 paths give 4 items.
            return paths != null ? paths.size() + 1 : 1;
        }

        public List<String> getPaths() {
            return paths;
        }

        @Override
        public void onBindViewHolder(@NonNull BgBlurHolder holder, int position) {
            holder.bind(position > 0 ? paths.get(position - 1) : null);
        }

        @NonNull
        @Override
        public BgBlurHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new BgBlurHolder(mActivity.getLayoutInflater().inflate(LayoutIds.item_bg_blur, parent, false));
        }

        public void reloadPaths() {
            paths.clear();
            // Replaces the list with FitFragment's current list rather than merging, then redraws
            // all tiles.
            paths.addAll(fitFragment.getBackgroundBlurPictures());
            notifyDataSetChanged();
        }
    }

    class BgBlurHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private String imagePath;
        AppCompatImageView mImageIcon;
        AppCompatImageView mProgressIcon;

        BgBlurHolder(View view) {
            super(view);
            mImageIcon = view.findViewById(IdRes.image_icon);
            mProgressIcon = view.findViewById(IdRes.progress_icon);
            view.setOnClickListener(this);
        }

        public void bind(String imagePath) {
            this.imagePath = imagePath;
            // A null path marks the add tile: a padded icon on a background colour. Any earlier
            // image load on the recycled view is cleared first, so it cannot replace the add icon.
            if (imagePath == null) {
                int pp = DensityUtils.dp2px(mActivity, 13);
                mImageIcon.setPadding(pp, pp, pp, pp);
                mImageIcon.setScaleType(ImageView.ScaleType.FIT_XY);
                mImageIcon.setBackgroundColor(mActivity.getResources().getColor(ColorIds.add_item_background));
                ImageLoader.clear(mActivity, mImageIcon);
                mImageIcon.setImageResource(ColorIds2.ic_add_photo);
            } else {
                mImageIcon.setPadding(0, 0, 0, 0);
                mImageIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
                mImageIcon.setBackground(null);
                ImageLoader.loadImage(mActivity, this.imagePath, mImageIcon);
            }
            refreshState();
        }

        @Override
        public void onClick(View view) {
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            if (getAdapterPosition() == 0) {
                // Picker for a single photo; the result comes back in onActivityResult with
                // request code 51.
                PhotoSelectActivity.openActivity(FitBgBlurFragment.this, 51, new PhotoSelectParams().setMaxCount(1).setSelectType(6).setPhotoSelectListener(new PhotoSelectListener()));
            } else {
                // Tapping the picture already in use only re-syncs the seek bar.
                if (imagePath.equals(fitFragment.fitView.getBlurImagePath())) {//选中的还是之前的图片
                    showSeekbar(true);
                    return;
                }
                ImageLoader.loadBitmap(mActivity, imagePath, new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        fitFragment.fitView.setBlurBg(bitmap);
                        // Reuses the seek bar's current value as the new picture's blur progress.
                        fitFragment.fitView.setBlurProgress(blurSeekBar.getProgress());
                        fitFragment.fitView.setBlurImagePath(imagePath);
                        EventBus.getDefault().post(new BackgroundChangeEvent());
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {

                    }
                });
            }
        }

        public void refreshState() {
            // Only the tile whose path equals fitView's blur path shows the icon; the add tile's
            // null path never matches.
            mProgressIcon.setVisibility(imagePath != null && imagePath.equals(fitFragment.fitView.getBlurImagePath()) ? View.VISIBLE : View.GONE);
        }
    }
}
