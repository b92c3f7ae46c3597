/*
 * Builds the shadow panel of the multi-fit editor: a tab bar over a pager with a size page and a
 * color page. On every progress change, the size page's two seek bars write shadow size and
 * opacity into the configure object, and the color page's list writes the chosen color. Each
 * change calls activity.refreshShadow so the preview follows at once. The panel keeps no shadow
 * values of its own, and the color list reads the selected color back from the configure object.
 * Callers add the view to a FrameLayout with attachTo and raise it over sibling panels with
 * bringToFront.
 */
package com.prisario.photoeditor.ui.multifit;

import app.resources.ResourceIdsArray;
import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;
import app.resources.StringRes;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.adapter.ColorAdapter;
import com.prisario.photoeditor.adapter.PagerViewsAdapter;
import com.prisario.photoeditor.utils.ViewUtils;
import com.prisario.photoeditor.view.multifit.MultiFitConfigure;
import com.prisario.photoeditor.view.seekbar.SeekBar;
import com.prisario.photoeditor.view.seekbar.SeekBarChangeListener;
import com.prisario.photoeditor.view.viewpager.NoScrollViewPager;
import com.prisario.photoeditor.view.viewpager.TabIndicatorDrawable;
import com.lb.library.DensityUtils;

import com.prisario.gallery.view.recyclerview.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class MultiFitShadowView {
    private View contentView;
    private TabLayout tabLayout;
    private NoScrollViewPager viewPager;
    private TextView sizeText, opacityText;
    private SeekBar sizeSeekBar, opacitySeekBar;
    private RecyclerView colorList;
    private ColorAdapter colorAdapter;
    /**
     * Color values from the shadow_colors array, indexed by list position.
     */
    private int[] colors;

    public MultiFitShadowView(MultiFitActivity activity, MultiFitConfigure configure) {
        contentView = activity.getLayoutInflater().inflate(ResourceIdsPrimary.layout_multi_fit_shadow, null);
        // Consume touches so they do not reach the views below.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        contentView.findViewById(ResourceIds.extra_view).setVisibility(View.GONE);
        tabLayout = contentView.findViewById(ResourceIds.tab_layout);
        viewPager = contentView.findViewById(ResourceIds.view_pager);
        // Swiping is turned off, so pages change through tab taps rather than swipes.
        viewPager.setScrollable(false);
        viewPager.setAnimation(false);

        View sizeView = LayoutInflater.from(activity).inflate(ResourceIdsPrimary.layout_multi_fit_shadow_size, null);
        View colorView = LayoutInflater.from(activity).inflate(ResourceIdsPrimary.layout_multi_fit_shadow_color, null);

        // Views and titles are added in the same order, size then color, so page i appears under
        // title i.
        List<View> viewList = new ArrayList<>();
        viewList.add(sizeView);
        viewList.add(colorView);
        List<String> titleList = new ArrayList<>();
        titleList.add(activity.getString(StringRes.tab_shadow_size));
        titleList.add(activity.getString(StringRes.tab_shadow_color));

        viewPager.setAdapter(new PagerViewsAdapter(viewList, titleList));
        // Called after the adapter is set, so the tab bar builds its tabs from that adapter's
        // pages.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setSelectedTabIndicator(new TabIndicatorDrawable(activity, DensityUtils.dp2px(activity, 60F), DensityUtils.dp2px(activity, 2F)));
        ViewUtils.removeTabTooltips(tabLayout);

        // Both seek bars and their labels sit on the size page, so they are looked up in sizeView
        // rather than contentView.
        sizeSeekBar = (SeekBar) sizeView.findViewById(ResourceIds.seek_bar_shadow_size);
        opacitySeekBar = (SeekBar) sizeView.findViewById(ResourceIds.seek_bar_shadow_opacity);
        sizeText = (TextView) sizeView.findViewById(ResourceIds.tv_shadow_size);
        opacityText = (TextView) sizeView.findViewById(ResourceIds.tv_shadow_opacity);

        sizeSeekBar.setOnSeekBarChangeListener(new SeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar ignoredSeekBar, int progress, boolean fromUser) {
                // The label shows the raw progress, and the same value goes unscaled into the
                // configure object.
                sizeText.setText(String.valueOf(progress));
                configure.setShadowSize(progress);
                activity.refreshShadow();
            }

            @Override
            public void onStartTrackingTouch(SeekBar ignoredSeekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar ignoredSeekBar) {
            }
        });

        opacitySeekBar.setOnSeekBarChangeListener(new SeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar ignoredSeekBar, int progress, boolean fromUser) {
                opacityText.setText(String.valueOf(progress));
                configure.setShadowOpacity(progress);
                // Redraws on every step, not only when the drag ends, so the shadow follows the
                // thumb.
                activity.refreshShadow();
            }

            @Override
            public void onStartTrackingTouch(SeekBar ignoredSeekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar ignoredSeekBar) {
            }
        });

        colors = activity.getResources().getIntArray(ResourceIdsArray.shadow_colors);
        int space = DensityUtils.dp2px(activity, 16F);

        colorList = colorView.findViewById(ResourceIds.rv_shadow_color);
        // The item count is fixed by the resource array, which this class never changes.
        colorList.setHasFixedSize(true);
        colorList.addItemDecoration(new SpaceItemDecoration(0, true, false, space, space));
        colorList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        colorAdapter = new ColorAdapter(activity, colors, new ColorAdapter.SelectListener() {
            @Override
            public void onColorSelected(int position, int selected) {
                // Uses the position in colors rather than the listener's second argument.
                configure.setShadowColor(colors[position]);
                activity.refreshShadow();
                // Runs after the new color is stored, so getSelectedColor already returns it when
                // the adapter refreshes.
                colorAdapter.refreshAllCheckStates();
            }

            @Override
            public int getSelectedColor() {
                return configure.getShadowColor();
            }
        });
        colorList.setAdapter(colorAdapter);
    }

    public void attachTo(FrameLayout layout) {
        layout.addView(contentView);
    }

    public void bringToFront(FrameLayout layout) {
        // Only reorders the view, which must already have been added through attachTo.
        layout.bringChildToFront(contentView);
    }
}
