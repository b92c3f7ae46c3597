/*
 * Lets the user pick and tune a blurred collage background from a grid of pictures held by
 * CollageActivity. The first grid cell opens the photo picker with request code 51, and
 * onActivityResult adds the chosen photo to the activity's list and applies it; every other cell
 * applies its stored picture. Applying loads the bitmap and writes it, the seek bar's current
 * progress and its path into the activity's collageParentView, then posts BackgroundChangeEvent.
 * onSelectedBg receives that event to refresh the check markers and the seek bar, which stays
 * disabled unless the current blur path is one of the listed pictures.
 */
package com.prisario.photoeditor.fragment.pager;

import bus.Subscribe;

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

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.PhotoSelectListener;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.lb.library.DensityUtils;
import com.prisario.photoeditor.view.seekbar.SeekBar;
import com.prisario.photoeditor.view.seekbar.SeekBarChangeListener;

import java.util.ArrayList;
import java.util.List;

import com.prisario.gallery.view.recyclerview.SpaceItemDecoration;

import event.BackgroundChangeEvent;
import event.BlurBackgroundUpdateEvent;

import com.prisario.photoeditor.utils.ImageLoader;

import res.DrawableIds;
import res.IdRes;
import res.LayoutIds;
import res.ColorIds;

import bus.EventBus;

public class CollageBgBlurFragment extends BaseFragment implements SeekBarChangeListener {

    /**
     * Set in onAttach, so the host must be a CollageActivity; every background read and write goes
     * through its collageParentView.
     */
    private CollageActivity mActivity;
    private SeekBar blurSeekBar;

    private BgBlurAdapter bgBlurAdapter;

    @Override
    protected int getViewLayoutId() {
        return LayoutIds.fragment_collage_bg_blur;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only code 51, the one the add cell uses to open the picker, is handled, and only when
        // the result carries a non-null photo.
        if (requestCode == 51 && Activity.RESULT_OK == resultCode) {
            if (data != null) {
                Photo photo = data.getParcelableExtra("key_selected_photo");
                if (photo != null) {
                    // The photo joins the activity's list before it is applied, so the reload in
                    // onImageBlurPickBack shows it as a cell.
                    mActivity.addBackgroundBlurPicture(photo);
                    onImageBlurPickBack(photo.getData());
                }
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mActivity = (CollageActivity) context;
    }

    @Override
    protected void onBindView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        RecyclerView rvBlur = view.findViewById(IdRes.recycler_view);
        // Six columns, with the add cell always first.
        rvBlur.setLayoutManager(new GridLayoutManager(mActivity, 6));
        int size = DensityUtils.dp2px(mActivity, 4);
        rvBlur.addItemDecoration(new SpaceItemDecoration(size));
        rvBlur.setAdapter(bgBlurAdapter = new BgBlurAdapter());
        this.blurSeekBar = view.findViewById(IdRes.blur_seek_bar);
        blurSeekBar.setOnSeekBarChangeListener(this);
        // The list is filled before onSelectedBg runs, because showSeekbar enables the bar only
        // for a path it can find in that list.
        bgBlurAdapter.reloadPictures();
        onSelectedBg(null);
    }

    @Override
    protected boolean isRegisterAppBus() {
        return true;
    }

    @Subscribe
    public void onBlurBgUpdate(BlurBackgroundUpdateEvent event) {
        // Rebuilds the list from the activity whenever a BlurBackgroundUpdateEvent arrives.
        bgBlurAdapter.reloadPictures();
    }

    public void onImageBlurPickBack(String path) {
        ImageLoader.loadBitmap(mActivity, path, new CustomTarget<Bitmap>() {

            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                mActivity.collageParentView.setBlurBg(bitmap);
                // The new image takes the slider's current value, so the blur strength carries
                // over from the previous picture.
                mActivity.collageParentView.setBlurProgress(blurSeekBar.getProgress());
                mActivity.collageParentView.setBlurImagePath(path);
                // Reloading makes a newly picked picture appear as a cell, and the event posted
                // next moves the check marker onto it.
                bgBlurAdapter.reloadPictures();
                EventBus.getDefault().post(new BackgroundChangeEvent());

            }

            @Override
            public void onLoadCleared(Drawable placeholder) {

            }
        });
    }

    private class BgBlurAdapter extends RecyclerView.Adapter<BgBlurHolder> {
        /**
         * Holds only the stored pictures, not the add cell, so adapter position p maps to
         * paths.get(p - 1).
         */
        private List<String> paths = new ArrayList<>();

        public void reloadPictures() {
            paths.clear();
            paths.addAll(mActivity.getBackgroundBlurPictures());
            notifyDataSetChanged();
        }

        private void refreshChecked() {
            // Touches every cell, including the add cell; without a payload-aware onBindViewHolder
            // override, RecyclerView falls back to the full bind, whose refreshState call updates
            // each marker.
            notifyItemRangeChanged(0, getItemCount(), "check");
        }

        @Override
        public BgBlurHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BgBlurHolder(mActivity.getLayoutInflater()
                    .inflate(LayoutIds.item_bg_blur, parent, false));
        }

        @Override
        public void onBindViewHolder(BgBlurHolder holder, int position) {
            // Position 0 binds null, which bind treats as the add cell.
            holder.bind(position > 0 ? paths.get(position - 1) : null);
        }

        public List<String> getPaths() {
            return paths;
        }

        @Override
        public int getItemCount() {
            // One more than the path count to make room for the add cell; for example, three
            // stored paths give four cells.
            return paths != null ? paths.size() + 1 : 1;
        }
    }

    class BgBlurHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        AppCompatImageView mImageIcon, mProgressIcon;
        private String imagePath;

        public BgBlurHolder(View itemView) {
            super(itemView);
            mImageIcon = itemView.findViewById(IdRes.image_icon);
            mProgressIcon = itemView.findViewById(IdRes.progress_icon);
            itemView.setOnClickListener(this);
        }

        public void bind(String imagePath) {
            this.imagePath = imagePath;
            if (imagePath == null) {
                // The add cell shows a padded icon on a fixed background color, and any image
                // previously loaded into this view is cleared before the icon is set.
                int padding = DensityUtils.dp2px(mActivity, 13);
                mImageIcon.setPadding(padding, padding, padding, padding);
                mImageIcon.setScaleType(ImageView.ScaleType.FIT_XY);
                mImageIcon.setBackgroundColor(mActivity.getResources().getColor(ColorIds.add_item_background));
                ImageLoader.clear(mActivity, mImageIcon);
                mImageIcon.setImageResource(DrawableIds.ic_add_photo);
            } else {
                // Undoes every add-cell setting, because a holder can be recycled between the add
                // cell and picture cells.
                mImageIcon.setPadding(0, 0, 0, 0);
                mImageIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
                mImageIcon.setBackground(null);
                ImageLoader.loadImage(mActivity, imagePath, mImageIcon);
            }
            refreshState();
        }

        @Override
        public void onClick(View v) {
            // A holder that has left the adapter, or is waiting for layout, ignores the click.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            if (getAdapterPosition() == 0) {
                // One photo, handed back as the picker result (select type 6).
                PhotoSelectParams selectParams = new PhotoSelectParams().setMaxCount(1).setSelectType(6).setPhotoSelectListener(new PhotoSelectListener());
                PhotoSelectActivity.openActivity(CollageBgBlurFragment.this, 51, selectParams);
            } else {
                // Tapping the picture already in use only resyncs and re-enables the seek bar
                // instead of loading the picture again.
                if (imagePath.equals(mActivity.collageParentView.getBlurImagePath())) {
                    showSeekbar(true);
                    return;
                }
                // A stored picture is already in the list, so unlike a freshly picked photo the
                // adapter is not reloaded here.
                ImageLoader.loadBitmap(mActivity, imagePath, new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        mActivity.collageParentView.setBlurBg(resource);
                        mActivity.collageParentView.setBlurProgress(blurSeekBar.getProgress());
                        mActivity.collageParentView.setBlurImagePath(imagePath);
                        EventBus.getDefault().post(new BackgroundChangeEvent());
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {

                    }
                });
            }
        }

        public void refreshState() {
            // The marker shows only on the cell whose path matches the view's blur path; the add
            // cell has a null path and never shows it.
            mProgressIcon.setVisibility(imagePath != null && imagePath.equals(mActivity.collageParentView.getBlurImagePath()) ? View.VISIBLE : View.GONE);
        }
    }

    @Subscribe
    public void onSelectedBg(BackgroundChangeEvent event) {
        // Also called directly from onBindView with a null event to set the starting state.
        bgBlurAdapter.refreshChecked();
        showSeekbar(true);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Changes made in code by showSeekbar are ignored here, so syncing the bar never writes a
        // value back.
        if (fromUser) {
            // Progress is written only while the background object is a Bitmap with a non-empty
            // blur path, and only when the value differs from the stored one; no event is posted,
            // because the picture and markers stay the same.
            if (mActivity.collageParentView.getBgObject() instanceof Bitmap
                    && !TextUtils.isEmpty(mActivity.collageParentView.getBlurImagePath())
                    && mActivity.collageParentView.getBlurProgress() != progress) {
                mActivity.collageParentView.setBlurProgress(progress);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    public void showSeekbar(boolean show) {
        if (show) {
            // Copies the stored progress into the bar so the slider matches the current picture;
            // passing false leaves the value unchanged.
            blurSeekBar.setProgress(mActivity.collageParentView.getBlurProgress());
        }
        // Enabled only when shown and the current blur path is among the listed pictures; any path
        // not in the list keeps the bar disabled.
        blurSeekBar.setEnabled(show && bgBlurAdapter.getPaths().contains(mActivity.collageParentView.getBlurImagePath()));
    }
}
