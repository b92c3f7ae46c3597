/*
 * Lets the user choose a blurred background for the multi-fit layout and set the blur strength
 * with a seek bar. The six-column grid holds two fixed entries followed by the activity's saved
 * blur pictures. Entry 0 opens a one-photo picker with request 51. Entry 1 switches to blurring
 * each image itself. Later entries pick a saved picture. A picked or tapped picture is loaded as a
 * Bitmap through ImageLoader and stored on mActivity.multiFitConfigure with its path and the
 * current seek-bar progress. After that the background is refreshed and a BackgroundChangeEvent is
 * posted, whose handler redraws the check marks and resyncs the seek bar. A
 * BlurBackgroundUpdateEvent only reloads the picture list.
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
import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.PhotoSelectListener;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.lb.library.DensityUtils;
import com.prisario.photoeditor.view.seekbar.SeekBar;
import com.prisario.photoeditor.view.seekbar.SeekBarChangeListener;

import event.BackgroundChangeEvent;
import event.BlurBackgroundUpdateEvent;

import java.util.ArrayList;
import java.util.List;

import bus.EventBus;

import com.prisario.photoeditor.utils.ImageLoader;

import com.prisario.gallery.view.recyclerview.SpaceItemDecoration;

import y7.ColorIds;
import y7.ColorIds2;
import y7.IdRes;
import y7.LayoutIds;

public class MultiFitBgBlurFragment extends BaseFragment implements SeekBarChangeListener {
    private MultiFitActivity mActivity;
    private BgBlurAdapter bgBlurAdapter;

    private SeekBar blurSeekBar;

    @Override
    protected int getViewLayoutId() {
        return LayoutIds.fragment_bg_blur;
    }

    @Override
    protected boolean isRegisterAppBus() {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 51 is the one passed to PhotoSelectActivity when entry 0 is tapped;
        // cancelled results or results without a photo are ignored.
        if (requestCode == 51 && Activity.RESULT_OK == resultCode) {
            if (data != null) {
                Photo photo = data.getParcelableExtra("key_selected_photo");
                if (photo != null) {
                    // The photo is first handed to the activity's blur-picture list, then loaded
                    // as the blur background; reloadPaths in the load callback rebuilds the grid
                    // from that list.
                    mActivity.addBackgroundBlurPicture(photo);
                    onImageBlurPickBack(photo.getData());
                }
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (MultiFitActivity) context;
    }

    @Override
    protected void onBindView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        RecyclerView rvImage = view.findViewById(IdRes.recycler_view);
        rvImage.setLayoutManager(new GridLayoutManager(mActivity, 6));
        int spacing = DensityUtils.dp2px(mActivity, 4);
        rvImage.addItemDecoration(new SpaceItemDecoration(spacing));
        bgBlurAdapter = new BgBlurAdapter();
        rvImage.setAdapter(bgBlurAdapter);

        blurSeekBar = view.findViewById(IdRes.seek_bar);
        blurSeekBar.setOnSeekBarChangeListener(this);

        // Paths are loaded before onSelectedBg so that showSeekbar's contains check sees the
        // current list.
        bgBlurAdapter.reloadPaths();
        onSelectedBg(null);
    }

    @Subscribe
    public void onBlurBgUpdate(BlurBackgroundUpdateEvent event) {
        bgBlurAdapter.reloadPaths();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags are acted on, so the programmatic setProgress in showSeekbar does not
        // trigger a refresh.
        if (fromUser) {
            // In per-image mode every drag is applied. In shared mode a drag is applied only when
            // the background is a Bitmap with a blur path and the progress really changed; for
            // example, a stored 20 with a drag to 20 does nothing, and a drag to 25 stores 25 and
            // refreshes.
            if (!mActivity.multiFitConfigure.isSameBg()
                    || (mActivity.multiFitConfigure.getBgObject() instanceof Bitmap && !TextUtils.isEmpty(mActivity.multiFitConfigure.getBlurImagePath()) && mActivity.multiFitConfigure.getBlurProgress() != progress)) {
                mActivity.multiFitConfigure.setBlurProgress(progress);
                mActivity.refreshBackground();
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    public void onImageBlurPickBack(String path) {
        // Loads asynchronously; the configure is changed only once the bitmap is ready, and a
        // failed load leaves it untouched.
        ImageLoader.loadBitmap(mActivity, path, new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                mActivity.multiFitConfigure.setBlurImagePath(path);
                mActivity.multiFitConfigure.setBlurBg(resource);
                // The strength comes from the seek bar at the moment the load finishes, not when
                // the pick happened.
                mActivity.multiFitConfigure.setBlurProgress(blurSeekBar.getProgress());
                mActivity.refreshBackground();
                // Reloads the grid so the new picture appears, then posts the event so check marks
                // and the seek bar follow the new selection.
                bgBlurAdapter.reloadPaths();
                EventBus.getDefault().post(new BackgroundChangeEvent());
            }

            @Override
            public void onLoadCleared(Drawable drawable) {
            }
        });
    }

    @Subscribe
    public void onSelectedBg(BackgroundChangeEvent event) {
        bgBlurAdapter.notifyCheckChanged();
        showSeekbar(true);
    }

    public void showSeekbar(boolean show) {
        if (show) {
            // Resyncs the bar to the stored strength. It is enabled in per-image mode, or when the
            // stored blur path is one of the listed pictures; otherwise it stays disabled even
            // when shown.
            blurSeekBar.setProgress(mActivity.multiFitConfigure.getBlurProgress());
            blurSeekBar.setEnabled(!mActivity.multiFitConfigure.isSameBg() || bgBlurAdapter.getPaths().contains(mActivity.multiFitConfigure.getBlurImagePath()));
        } else {
            blurSeekBar.setEnabled(false);
        }
    }

    private class BgBlurAdapter extends RecyclerView.Adapter<BgBlurHolder> {
        /**
         * Mirrors the activity's saved blur pictures; it is filled only by reloadPaths and is
         * never reassigned.
         */
        private List<String> paths = new ArrayList<>();

        private void notifyCheckChanged() {
            // Only the two-argument onBindViewHolder is overridden, so the "check" payload still
            // leads to a full rebind of every item, which reruns refreshState.
            notifyItemRangeChanged(0, getItemCount(), "check");
        }

        // Two fixed entries (pick photo, blur each image itself) precede the saved pictures
        @Override
        public int getItemCount() {
            // With 3 saved pictures this returns 5: positions 0 and 1 are fixed, and positions 2
            // to 4 map to paths 0 to 2.
            return paths != null ? 2 + paths.size() : 2;
        }

        public List<String> getPaths() {
            return paths;
        }

        @Override
        public void onBindViewHolder(BgBlurHolder holder, int position) {
            // Fixed entries get a null path; picture entries are shifted by the two fixed slots.
            String path = position > 1 ? paths.get(position - 2) : null;
            holder.bind(position, path);
        }

        @Override
        public BgBlurHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BgBlurHolder(mActivity.getLayoutInflater().inflate(LayoutIds.item_bg_blur, parent, false));
        }

        public void reloadPaths() {
            paths.clear();
            // The list is cleared and refilled whole, then fully rebound, so positions always
            // match the activity's current order.
            paths.addAll(mActivity.getBackgroundBlurPictures());
            notifyDataSetChanged();
        }
    }

    class BgBlurHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Null for the two fixed entries; a picture row only reads it when its position is 2 or
         * more.
         */
        private String imagePath;

        AppCompatImageView mImageIcon;
        AppCompatImageView mProgressIcon;

        BgBlurHolder(View itemView) {
            super(itemView);
            mImageIcon = itemView.findViewById(IdRes.image_icon);
            mProgressIcon = itemView.findViewById(IdRes.progress_icon);
            itemView.setOnClickListener(this);
        }

        public void bind(int position, String imagePath) {
            this.imagePath = imagePath;
            // Holders are recycled between fixed and picture rows, so every branch resets padding,
            // scale type and background instead of relying on what the holder last showed.
            if (position == 0) {
                int padding = DensityUtils.dp2px(mActivity, 13);
                mImageIcon.setPadding(padding, padding, padding, padding);
                mImageIcon.setScaleType(ImageView.ScaleType.FIT_XY);
                mImageIcon.setBackgroundColor(mActivity.getResources().getColor(ColorIds.item_icon_background));
                ImageLoader.clear(mActivity, mImageIcon);
                mImageIcon.setImageResource(ColorIds2.ic_add_photo);
            } else if (position == 1) {
                int padding = DensityUtils.dp2px(mActivity, 13);
                mImageIcon.setPadding(padding, padding, padding, padding);
                mImageIcon.setScaleType(ImageView.ScaleType.FIT_XY);
                mImageIcon.setBackgroundColor(mActivity.getResources().getColor(ColorIds.item_icon_background));
                ImageLoader.clear(mActivity, mImageIcon);
                mImageIcon.setImageResource(ColorIds2.ic_blur_own);
            } else {
                mImageIcon.setPadding(0, 0, 0, 0);
                mImageIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
                mImageIcon.setBackground(null);
                ImageLoader.loadImage(mActivity, this.imagePath, mImageIcon);
            }
            refreshState(position);
        }

        @Override
        public void onClick(View v) {
            // May be NO_POSITION (-1) during layout changes; such taps are ignored.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            if (position == 0) {
                PhotoSelectParams photoSelectParams = new PhotoSelectParams().setMaxCount(1).setSelectType(6)
                        .setPhotoSelectListener(new PhotoSelectListener());
                // Asks for at most one photo with select type 6; the result comes back to this
                // fragment's onActivityResult under request 51.
                PhotoSelectActivity.openActivity(MultiFitBgBlurFragment.this, 51, photoSelectParams);
            } else if (position == 1) {
                // Switches to per-image blur using the current seek-bar strength, with no bitmap
                // loading.
                mActivity.multiFitConfigure.setNotSameBg();
                mActivity.multiFitConfigure.setBlurProgress(blurSeekBar.getProgress());
                mActivity.refreshBackground();
                EventBus.getDefault().post(new BackgroundChangeEvent());
            } else {
                // Tapping the picture already in use just resyncs the seek bar and skips reloading
                // the bitmap.
                if (imagePath.equals(mActivity.multiFitConfigure.getBlurImagePath())) {
                    showSeekbar(true);
                    return;
                }
                ImageLoader.loadBitmap(mActivity, imagePath, new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        mActivity.multiFitConfigure.setBlurImagePath(imagePath);
                        mActivity.multiFitConfigure.setBlurBg(resource);
                        mActivity.multiFitConfigure.setBlurProgress(blurSeekBar.getProgress());
                        mActivity.refreshBackground();
                        EventBus.getDefault().post(new BackgroundChangeEvent());
                    }

                    @Override
                    public void onLoadCleared(Drawable drawable) {
                    }
                });
            }
        }

        public void refreshState(int position) {
            // The check mark never shows on the add-photo entry. It shows on entry 1 only in
            // per-image mode, and on a picture only when its path equals the stored blur path.
            if (position == 0) {
                mProgressIcon.setVisibility(View.GONE);
            } else if (position == 1) {
                mProgressIcon.setVisibility(mActivity.multiFitConfigure.isSameBg() ? View.GONE : View.VISIBLE);
            } else {
                mProgressIcon.setVisibility(imagePath.equals(mActivity.multiFitConfigure.getBlurImagePath()) ? View.VISIBLE : View.GONE);
            }
        }
    }

}
