/*
 * Shows the shop's frames as tabbed pages, one page and one tab per frame type listed in the
 * loaded FrameBean. The bean is loaded in the background and stored in a field; the pager adapter
 * and the tab configurator read that field lazily whenever a page or tab is created. Each page is
 * a ShopFramePagerFragment given only the frames whose type matches its tab, and each tab shows a
 * localized category name in a custom view.
 */
package com.prisario.photoeditor.fragment.pager;

import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.utils.CategoryNameUtils;
import com.prisario.photoeditor.view.editor.frame.FrameResources;
import com.prisario.photoeditor.view.viewpager.TabLayoutMediator2;

import java.util.ArrayList;

public class ShopFrameFragment extends BaseFragment {
    private TabLayout tabLayout;
    private ViewPager2 viewPager;
    /**
     * Set in onDataLoaded and read later by the pager adapter and tab configurator, so it must not
     * be replaced while the pager is showing.
     */
    private FrameBean frameBean;

    @Override
    protected int getViewLayoutId() {
        return ResourceIdsPrimary.fragment_shop_frame;
    }

    @Override
    protected Object loadDataInBackgroundThread(Object from) {
        return FrameResources.loadFrameBean(mActivity);
    }

    @Override
    protected void onBindView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        tabLayout = view.findViewById(ResourceIds.tab_layout);
        viewPager = view.findViewById(ResourceIds.view_pager);
        // The view references are assigned before loading so onDataLoaded can attach the adapter
        // and tabs.
        loadData();
    }

    @Override
    protected void onDataLoaded(Object from, Object data) {
        // Assumes loadFrameBean produced a FrameBean; the cast and the later getTypes calls depend
        // on it.
        frameBean = (FrameBean) data;
        viewPager.setAdapter(new FragmentStateAdapter(this) {
            @Override
            public int getItemCount() {
                // Page count equals the number of types, e.g. three types give three pages and
                // three tabs.
                return frameBean.getTypes().size();
            }

            @Override
            public Fragment createFragment(int position) {
                // The frame list for a page is filtered again each time the pager creates that
                // page.
                return ShopFramePagerFragment.create(getFrameByType(frameBean.getTypes().get(position).getType()));
            }
        });
        new TabLayoutMediator2(tabLayout, viewPager, new TabLayoutMediator2.TabConfigurator() {
            @Override
            public void onConfigureTab(TabLayout.Tab tab, int position) {
                // Inflated against tab.view for layout parameters but not attached; setCustomView
                // installs it.
                View customView = LayoutInflater.from(mActivity).inflate(ResourceIdsPrimary.item_tab_title, tab.view, false);
                TextView tvTitle = customView.findViewById(ResourceIds.tv_title);
                tvTitle.setText(CategoryNameUtils.getLocalizedName(mActivity, frameBean.getTypes().get(position).getType()));
                tab.setCustomView(customView);
            }
        }).attach();
    }

    /**
     * Linear scan that keeps the original order, e.g. frames typed [a, b, a] with type a give the
     * first and third; a type with no frames yields an empty list.
     */
    private ArrayList<FrameBean.Frame> getFrameByType(String type) {
        ArrayList<FrameBean.Frame> frames = new ArrayList<>();
        for (FrameBean.Frame frame : frameBean.getFrames()) {
            if (frame.getType().equals(type)) {
                frames.add(frame);
            }
        }
        return frames;
    }
}
