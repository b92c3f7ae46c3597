/*
 * Lets the user choose a blurred picture as the freestyle canvas background from a grid whose
 * first cell opens a single-photo picker and whose other cells show the pictures the activity
 * keeps in its blur list. A photo picked with request 51 is added to that list and then loaded as
 * a bitmap. A tapped cell is loaded the same way. The bitmap, the slider's current value and the
 * path are then handed to freestyleParentView, and a BackgroundChangeEvent is posted. This
 * fragment also receives that event, refreshing the cell marks and resyncing the slider, so the
 * canvas state stays the single source for what is shown selected.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.prisario.photoeditor.activity.FreestyleActivity;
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

import com.prisario.photoeditor.utils.ImageLoader;

import res.ColorIds;
import res.DrawableIds;
import res.IdRes;
import res.LayoutIds;

import event.BackgroundChangeEvent;
import event.BlurBackgroundUpdateEvent;
import bus.EventBus;
import com.prisario.gallery.view.recyclerview.SpaceItemDecoration;

public class FreestyleBgBlurFragment extends BaseFragment implements SeekBarChangeListener {
    /**
     * Set in onAttach; the cast means any host that is not a FreestyleActivity fails there with a
     * ClassCastException.
     */
    private FreestyleActivity mActivity;
    private BgBlurAdapter bgBlurAdapter;
    private SeekBar blurSeekBar;

    @Override
    protected int getViewLayoutId() {
        return LayoutIds.fragment_pager_bg_blur;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity = (FreestyleActivity) context;
    }

    @Override
    protected void onBindView(final View view, final LayoutInflater inflater, Bundle savedInstanceState) {
        RecyclerView rvBlur = view.findViewById(IdRes.recycler_view);
        rvBlur.setLayoutManager(new GridLayoutManager(mActivity, 6));
        int space = DensityUtils.dp2px(mActivity, 4);
        rvBlur.addItemDecoration(new SpaceItemDecoration(space));
        bgBlurAdapter = new BgBlurAdapter();
        rvBlur.setAdapter(bgBlurAdapter);
        blurSeekBar = view.findViewById(IdRes.seek_bar_blur);
        blurSeekBar.setOnSeekBarChangeListener(this);
        // The list must be loaded before onSelectedBg, because showSeekbar enables the slider only
        // if the canvas blur path is among the adapter's paths; the call with null brings marks
        // and slider in line with the canvas when the view is first built.
        bgBlurAdapter.reloadPaths();
        onSelectedBg(null);
    }


    /**
     * Loads the picture asynchronously and applies it only in onResourceReady, so nothing on the
     * canvas changes if loading fails; reloadPaths picks up the picture the activity has just
     * added, and the posted event then re-marks the cells and resyncs the slider.
     */
    public void onImageBlurPickBack(final String imagePath) {
        ImageLoader.loadBitmap(mActivity, imagePath, new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                mActivity.freestyleParentView.setBlurBg(resource);
                // Takes the strength from the slider so a newly chosen picture keeps the blur
                // level the user already set.
                mActivity.freestyleParentView.setBlurProgress(blurSeekBar.getProgress());
                mActivity.freestyleParentView.setBlurImagePath(imagePath);
                bgBlurAdapter.reloadPaths();
                EventBus.getDefault().post(new BackgroundChangeEvent());
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 51 is the request code the first grid cell passes to the photo picker; cancelled results
        // and results without an Intent are ignored.
        if (requestCode == 51 && Activity.RESULT_OK == resultCode && null != data) {
            Photo photo = data.getParcelableExtra("key_selected_photo");
            if (photo != null) {
                // Registered with the activity before loading so that reloadPaths in the load
                // callback already sees the new entry.
                mActivity.addBackgroundBlurPicture(photo);
                onImageBlurPickBack(photo.getData());
            }
        }
    }

    /**
     * Position 0 is the picker cell and position n shows paths[n - 1], so with two saved pictures
     * the grid has three items.
     */
    private class BgBlurAdapter extends RecyclerView.Adapter<BgBlurHolder> {
        private List<String> paths = new ArrayList<>();

        public List<String> getPaths() {
            return paths;
        }

        private void reloadPaths() {
            paths.clear();
            paths.addAll(mActivity.getBackgroundBlurPictures());
            notifyDataSetChanged();
        }

        /**
         * The "check" payload goes through RecyclerView's payload bind, which, with no payload
         * overload here, falls back to the full two-argument onBindViewHolder for every item.
         */
        private void refreshCheckState() {
            notifyItemRangeChanged(0, getItemCount(), "check");
        }

        @NonNull
        @Override
        public BgBlurHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new BgBlurHolder(mActivity.getLayoutInflater().inflate(LayoutIds.item_bg_blur, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull BgBlurHolder holder, int position) {
            holder.bind(position > 0 ? paths.get(position - 1) : null);
        }

        @Override
        public int getItemCount() {
            return paths != null ? paths.size() + 1 : 1;
        }
    }

    class BgBlurHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private String imagePath;
        AppCompatImageView mImageIcon;
        AppCompatImageView mProgressIcon;

        BgBlurHolder(View itemView) {
            super(itemView);
            mImageIcon = itemView.findViewById(IdRes.image_icon);
            mProgressIcon = itemView.findViewById(IdRes.progress_icon);
            itemView.setOnClickListener(this);
        }

        /**
         * A null path marks the picker cell: it is padded by 13 dp, given a tinted background and
         * a fixed icon, and any pending image load on the recycled view is cleared first so it
         * cannot replace the icon later.
         */
        public void bind(String path) {
            imagePath = path;
            if (path == null) {
                int padding = DensityUtils.dp2px(mActivity, 13);
                mImageIcon.setPadding(padding, padding, padding, padding);
                mImageIcon.setScaleType(ImageView.ScaleType.FIT_XY);
                mImageIcon.setBackgroundColor(mActivity.getResources().getColor(ColorIds.purple_color_overlay));
                ImageLoader.clear(mActivity, mImageIcon);
                mImageIcon.setImageResource(DrawableIds.color_edit_pickout);
            } else {
                mImageIcon.setPadding(0, 0, 0, 0);
                mImageIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
                mImageIcon.setBackground(null);
                ImageLoader.loadImage(mActivity, imagePath, mImageIcon);
            }
            refreshState();
        }

        public void refreshState() {
            // Only the cell whose path equals the canvas blur path shows the progress icon; the
            // picker cell, with a null path, never does.
            mProgressIcon.setVisibility(imagePath != null && imagePath.equals(mActivity.freestyleParentView.getBlurImagePath()) ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onClick(View v) {

            // Clicks on a holder no longer bound to an adapter position are dropped.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            if (getAdapterPosition() == 0) {
                // Limits the picker to one photo and uses request 51, which onActivityResult
                // handles.
                PhotoSelectActivity.openActivity(FreestyleBgBlurFragment.this, 51, new PhotoSelectParams().setMaxCount(1).setSelectType(6).setPhotoSelectListener(new PhotoSelectListener()));
            } else {
                // Tapping the picture already in use does not reload it; it only copies the canvas
                // blur strength back into the slider.
                if (imagePath.equals(mActivity.freestyleParentView.getBlurImagePath())) {
                    showSeekbar(true);
                    return;
                }
                ImageLoader.loadBitmap(mActivity, imagePath, new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        mActivity.freestyleParentView.setBlurBg(resource);
                        mActivity.freestyleParentView.setBlurProgress(blurSeekBar.getProgress());
                        mActivity.freestyleParentView.setBlurImagePath(imagePath);
                        EventBus.getDefault().post(new BackgroundChangeEvent());
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
            }
        }
    }

    /**
     * Ignores changes the seek bar does not flag as from the user.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // Writes only while the background is a Bitmap with a non-empty blur path, and skips
            // values the canvas already holds.
            if (mActivity.freestyleParentView.getBgObject() instanceof Bitmap && !TextUtils.isEmpty(mActivity.freestyleParentView.getBlurImagePath()) && mActivity.freestyleParentView.getBlurProgress() != progress) {
                mActivity.freestyleParentView.setBlurProgress(progress);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    protected boolean isRegisterAppBus() {
        return true;
    }


    @Subscribe
    public void onSelectedBg(BackgroundChangeEvent event) {
        bgBlurAdapter.refreshCheckState();
        showSeekbar(true);
    }

    /**
     * With show true the slider first takes the canvas blur strength; it is enabled only when the
     * canvas blur path is one of the listed pictures, so with a colour background (no matching
     * path) it stays disabled, and show false always disables it.
     */
    public void showSeekbar(boolean show) {
        if (show) {
            blurSeekBar.setProgress(mActivity.freestyleParentView.getBlurProgress());
        }
        blurSeekBar.setEnabled(show && bgBlurAdapter.getPaths().contains(mActivity.freestyleParentView.getBlurImagePath()));
    }


    @Subscribe
    public void onBlurBgUpdate(BlurBackgroundUpdateEvent event) {
        bgBlurAdapter.reloadPaths();
    }
}
