/*
 * Wraps an overlay layout and the ViewPager2 inside it, both found in the activity's content. show
 * fills the pager with one full-size ScaleImageView page per image and reveals the overlay at the
 * given page. hide and isShowing work on the overlay's visibility, and getCurrentImage maps the
 * pager's page back to the list.
 */
package com.prisario.gallery.view.viewpager;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.view.subscaleview.ScaleImageView;

import java.util.List;

import app.imageload.GalleryImageLoader;

import photo.camera.beauty.makeup.camera.R;

/** Full-size pager over a picker screen (its collage_preview_layout), paging through one picture list. */
public class PreviewPager {
    private final Activity activity;
    private final View layout;
    private final ViewPager2 pager;
    private List<ImageEntity> images;

    public PreviewPager(Activity activity) {
        this.activity = activity;
        layout = activity.findViewById(R.id.collage_preview_layout);
        // The overlay consumes every touch, so views under it get none while it is showing.
        layout.setOnTouchListener((v, e) -> true);
        pager = activity.findViewById(R.id.collage_preview_pager);
    }

    public void show(List<ImageEntity> images, int position) {
        this.images = images;
        // Each show builds a new adapter that reads the images field at bind time, so the list
        // passed most recently is the one shown.
        pager.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                ScaleImageView view = new ScaleImageView(activity);
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
                GalleryImageLoader.displayImageFull(activity, images.get(i), (ScaleImageView) holder.itemView);
            }

            @Override
            public int getItemCount() {
                return images.size();
            }
        });
        // Jumps without animation; a negative position is clamped to the first page.
        pager.setCurrentItem(Math.max(0, position), false);
        layout.setVisibility(View.VISIBLE);
    }

    public void hide() {
        layout.setVisibility(View.GONE);
    }

    public boolean isShowing() {
        return layout.getVisibility() == View.VISIBLE;
    }

    public ImageEntity getCurrentImage() {
        return images.get(pager.getCurrentItem());
    }
}
