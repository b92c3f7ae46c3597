/*
 * Backs a ViewPager with BasePagerItem objects instead of views: each item adds its own content
 * view to the pager, and the item itself serves as the page key. The pager matches keys to views
 * through isViewFromObject, so instantiateItem records in the views map which child each item
 * added.
 */
package com.prisario.photoeditor.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;

import com.prisario.photoeditor.base.BasePagerItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Pages of an editor panel from {@link BasePagerItem}s, attached to the pager while shown, titled
 * for its tabs.
 */
public class PagerItemsAdapter extends PagerAdapter {
    private final List<? extends BasePagerItem> items;
    private final List<String> titles;
    /** The content view each item put into the pager. */
    private final Map<BasePagerItem, View> views = new HashMap<>();

    /**
     * The activity argument is not kept.
     */
    public PagerItemsAdapter(AppCompatActivity activity, List<? extends BasePagerItem> items, List<String> titles) {
        this.items = items;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        BasePagerItem item = items.get(position);
        // Comparing the child count before and after attachToParent shows whether the item added a
        // view; if the view was already in this container, nothing is recorded and any earlier
        // entry stays.
        int count = container.getChildCount();
        item.attachToParent(container);
        if (container.getChildCount() > count) {
            // attachToParent appends with addView, so the newly added child is the last one.
            views.put(item, container.getChildAt(container.getChildCount() - 1));
        }
        return item;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        ((BasePagerItem) object).detachFromParent();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Finds the item's view through the map; an item that was never attached matches no view.
        return view == views.get(object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
