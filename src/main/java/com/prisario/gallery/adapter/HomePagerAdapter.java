/*
 * Serves a ViewPager from HomePageItem objects. Each item is the key object for its page and
 * attaches or detaches its own content view in the pager container. It uses the View-based
 * PagerAdapter callbacks, which the library's ViewGroup-based defaults forward to. Titles wrap by
 * modulo and no pager state is kept.
 */
package com.prisario.gallery.adapter;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.prisario.gallery.module.home.HomePageItem;

import java.util.List;

/**
 * 主页的页面适配器
 */
public class HomePagerAdapter extends PagerAdapter {

    private final List<HomePageItem> pages;
    private final List<String> titles;

    public HomePagerAdapter(List<HomePageItem> pages, List<String> titles) {
        this.pages = pages;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return pages != null ? pages.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key is the HomePageItem returned by instantiateItem, so a child view belongs to it
        // only when it is that item's content view.
        return view == ((HomePageItem) object).getContentView();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE for every key makes notifyDataSetChanged tear down and re-instantiate all
        // live pages.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        HomePageItem page = pages.get(position);
        // The pager container is a ViewGroup, which is why the cast is needed to hand it to the
        // page.
        page.attachToParent((ViewGroup) container);
        return page;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        // The page is found again by position, not through the passed key, so the page list must
        // still match the positions the pager holds.
        HomePageItem page = pages.get(position);
        page.detachFromParent();
    }

    @Override
    public CharSequence getPageTitle(int position) {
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

    @Override
    public void finishUpdate(View container) {

    }
}
