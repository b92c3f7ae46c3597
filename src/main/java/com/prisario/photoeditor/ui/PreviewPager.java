/*
 * Shows a full-screen pager of photos over the photo selection screen, with a "current/total"
 * title, a back button that hides the overlay and an add button that passes the visible photo to
 * the activity. show() stores the list, builds a fresh adapter over it and jumps to the requested
 * page. The page callback and getCurrentPhoto both read that stored list, so show() must run
 * before either is used.
 */
package com.prisario.photoeditor.ui;

import app.resources.ResourceIds;
import app.resources.ResourceIdsDrawable;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.fragment.pager.ImagePreviewFragment;

import java.util.List;

public class PreviewPager implements View.OnClickListener {
    private PhotoSelectActivity mActivity;
    private View layoutPreview;
    private TextView tvPreviewTitle;
    private ImageView btnPreviewBack;
    private ImageView btnAdd;
    private ViewPager2 viewPager;
    private List<Photo> photos;

    public PreviewPager(final PhotoSelectActivity activity) {
        this.mActivity = activity;
        layoutPreview = activity.findViewById(ResourceIds.layout_preview);
        // Returning true consumes every touch on the overlay, so taps and swipes never reach the
        // views beneath it.
        layoutPreview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        tvPreviewTitle = activity.findViewById(ResourceIds.tv_preview_title);
        btnPreviewBack = activity.findViewById(ResourceIds.btn_preview_back);
        btnAdd = activity.findViewById(ResourceIds.btn_add);
        btnPreviewBack.setOnClickListener(this);
        btnAdd.setOnClickListener(this);
        viewPager = activity.findViewById(ResourceIds.view_pager);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Positions are zero-based, so position 2 of five photos reads "3/5".
                tvPreviewTitle.setText((position + 1) + "/" + photos.size());
            }
        });
    }

    public Photo getCurrentPhoto() {
        // Returns the photo on the visible page, indexed into the list given to the last show()
        // call.
        return photos.get(viewPager.getCurrentItem());
    }

    public void show(final List<Photo> photos, int position) {
        this.photos = photos;
        viewPager.setAdapter(new FragmentStateAdapter(mActivity) {
            @Override
            public int getItemCount() {
                // A null list gives zero pages.
                return photos == null ? 0 : photos.size();
            }

            @Override
            public Fragment createFragment(int position) {
                // Each page gets its own fragment built from the photo's data value.
                return ImagePreviewFragment.create(photos.get(position).getData());
            }
        });
        // When the pager already sits at the requested item, setCurrentItem may not report a page
        // change, so the title is written here instead.
        if (viewPager.getCurrentItem() == position) {
            tvPreviewTitle.setText((position + 1) + "/" + photos.size());
        }
        // Passing false jumps straight to the page without a scroll animation.
        viewPager.setCurrentItem(position, false);
        layoutPreview.setVisibility(View.VISIBLE);
    }

    public void hide() {
        layoutPreview.setVisibility(View.GONE);
    }

    public boolean isPreviewPagerShown() {
        // isShown is also false while any ancestor is hidden, not only when the overlay itself is
        // GONE.
        return layoutPreview.isShown();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.btn_preview_back) {
            hide();
        } else  if (id == ResourceIds.btn_add){
            // Adds whichever photo is on the visible page when the button is tapped.
            mActivity.addPhoto(getCurrentPhoto());
        }
    }

    public void setMaxPhotoCount(int maxPhotoCount) {
        // Only a limit of exactly 1 gets the single-add icon; any other value, such as 9, gets the
        // multiple-add icon.
        if (maxPhotoCount == 1) {
            btnAdd.setImageResource(ResourceIdsDrawable.ic_add_single);
        } else {
            btnAdd.setImageResource(ResourceIdsDrawable.ic_add_multiple);
        }
    }

}
