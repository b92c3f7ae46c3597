/*
 * Serves a ViewPager from a fixed list of prebuilt GalleryRecyclerView pages. Each page view is
 * added to the container on instantiate and removed on destroy. Each view is also the key object
 * the pager tracks for its page. Titles come from a separate list and no pager state is saved or
 * restored.
 */
package com.prisario.gallery.adapter;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.prisario.gallery.view.recyclerview.GalleryRecyclerView;

import java.util.List;

public class GalleryPagerAdapter extends PagerAdapter {
    private List<GalleryRecyclerView> views;
    private List<String> titles;

    public GalleryPagerAdapter(List<GalleryRecyclerView> views, List<String> titles) {
        this.views = views;
        this.titles = titles;
    }


    @Override
    public int getCount() {
        // A null page list yields zero pages, so instantiateItem is never asked for a position.
        return views != null ? views.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Plain identity works because instantiateItem returns the page view itself as its key.
        return view == object;
    }

    @Override

    public int getItemPosition(Object object) {
        // Reporting POSITION_NONE for every key makes notifyDataSetChanged destroy and rebuild
        // every live page instead of keeping them.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles wrap by modulo, so with 3 titles position 4 gets titles[1]; a null title list
        // gives an empty title.
        return titles != null ? titles.get(position % titles.size()) : "";
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void startUpdate(View container) {
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

}
