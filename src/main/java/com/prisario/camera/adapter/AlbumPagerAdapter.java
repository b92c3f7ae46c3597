/*
 * Supplies an already built list of views as ViewPager pages, adding each view to the container
 * and removing it as the pager asks. Page 0 is titled with the "all" string and every other page
 * with the album string.
 */
package com.prisario.camera.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

import photo.camera.beauty.makeup.camera.R;

public class AlbumPagerAdapter extends PagerAdapter {
    private String allTitle;
    private ArrayList<View> views;
    private String albumTitle;

    public AlbumPagerAdapter(Activity activity, ArrayList<View> views) {
        this.views = views;
        allTitle = activity.getString(R.string.photo_all);
        albumTitle = activity.getString(R.string.photo_album);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((views.get(position)));
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position == 0 ? allTitle : albumTitle;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view itself is returned as the page key, which is why isViewFromObject compares by
        // identity.
        container.addView((views.get(position)));
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
