/*
 * Builds the shadow panel of the fit editor: two tabs on a non-swiping pager, one with size and
 * opacity seek bars and one with a list of colors. Every control writes straight into FitView,
 * which holds the shadow state. The color adapter reads the current color back from FitView to
 * place its check, so this class stores no shadow value of its own.
 */
package com.prisario.photoeditor.ui.fit;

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
import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.adapter.ColorAdapter;
import com.prisario.photoeditor.adapter.PagerViewsAdapter;
import com.prisario.photoeditor.fragment.FitFragment;
import com.prisario.photoeditor.utils.ViewUtils;
import com.prisario.photoeditor.view.editor.fit.FitView;
import com.prisario.photoeditor.view.seekbar.SeekBar;
import com.prisario.photoeditor.view.seekbar.SeekBarChangeListener;
import com.prisario.photoeditor.view.viewpager.NoScrollViewPager;
import com.prisario.photoeditor.view.viewpager.TabIndicatorDrawable;
import com.lb.library.DensityUtils;

import com.prisario.gallery.view.recyclerview.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class FitShadowView {

    private TabLayout tabLayout;
    private View rootView;
    private PhotoEditorActivity activity;
    private TextView shadowSizeText;
    private TextView shadowOpacityText;
    private SeekBar shadowSizeSeekBar;
    private SeekBar shadowOpacitySeekBar;
    private NoScrollViewPager viewPager;
    private RecyclerView recyclerView;
    private ColorAdapter colorAdapter;
    /**
     * Loaded from an array resource. Its order sets the order of the swatches in the list.
     */
    private int[] colors;

    public FitShadowView(PhotoEditorActivity activity, FitFragment fragment, FitView fitView, FitThreeLevelView threeLevelView) {
        this.activity = activity;
        this.rootView = activity.getLayoutInflater().inflate(ResourceIdsPrimary.fit_shadow_view, null);
        // Consume touches so they do not reach the views underneath
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        tabLayout = rootView.findViewById(ResourceIds.tab_layout);

        viewPager = rootView.findViewById(ResourceIds.view_pager);
        // Tabs are the only way to change pages, and the switch is not animated.
        viewPager.setScrollable(false);
        viewPager.setAnimation(false);
        // Both pages are plain inflated views, not pager items. views and titles are paired by
        // order: adjust first, then color.
        View view1 = LayoutInflater.from(activity).inflate(ResourceIdsPrimary.fit_shadow_adjust_page, null);
        View view2 = LayoutInflater.from(activity).inflate(ResourceIdsPrimary.fit_shadow_color_page, null);
        List<View> views = new ArrayList<>();
        views.add(view1);
        views.add(view2);
        List<String> titles = new ArrayList<>();
        titles.add(activity.getString(StringRes.shadow_adjust));
        titles.add(activity.getString(StringRes.color));
        viewPager.setAdapter(new PagerViewsAdapter(views, titles));

        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setSelectedTabIndicator(new TabIndicatorDrawable(activity, DensityUtils.dp2px(activity, 60.0f),
                DensityUtils.dp2px(activity, 2.0f)));
        ViewUtils.removeTabTooltips(tabLayout);

        // The seek bars and labels live on the first page, so they are looked up in view1 rather
        // than in rootView.
        shadowSizeSeekBar = view1.findViewById(ResourceIds.shadow_size_seekbar);
        shadowOpacitySeekBar = view1.findViewById(ResourceIds.shadow_opacity_seekbar);
        shadowSizeText = view1.findViewById(ResourceIds.shadow_size_text);
        shadowOpacityText = view1.findViewById(ResourceIds.shadow_opacity_text);

        // Updates the label and FitView on every progress change, not only on user drags, because
        // fromUser is not checked. For example, progress 30 shows "30" and calls
        // setShadowSize(30).
        shadowSizeSeekBar.setOnSeekBarChangeListener(new SeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                shadowSizeText.setText(String.valueOf(progress));
                fitView.setShadowSize(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Works the same way as the size bar: each progress value is shown as text and passed
        // unchanged to setShadowOpacity.
        shadowOpacitySeekBar.setOnSeekBarChangeListener(new SeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                shadowOpacityText.setText(String.valueOf(progress));
                fitView.setShadowOpacity(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        colors = activity.getResources().getIntArray(ResourceIdsArray.shadow_colors);
        // Sets 16dp spacing between color swatches.
        int dp = DensityUtils.dp2px(activity, 16.0f);
        recyclerView = view2.findViewById(ResourceIds.shadow_color_list);
        // The list's own size does not change with adapter updates.
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new SpaceItemDecoration(0, true, false, dp, dp));
        recyclerView.setLayoutManager(new LinearLayoutManager(this.activity, RecyclerView.HORIZONTAL, false));
        colorAdapter = new ColorAdapter(this.activity, colors, new ColorAdapter.SelectListener() {
            @Override
            public void onColorSelected(int position, int color) {
                // The color must be set before refreshAllCheckStates, because the refresh reads
                // getSelectedColor. In the reverse order, the old color would stay checked.
                fitView.setShadowColor(color);
                colorAdapter.refreshAllCheckStates();
            }

            @Override
            public int getSelectedColor() {
                // The selection is derived from FitView's shadow color, not from a stored
                // position.
                return fitView.getShadowColor();
            }
        });
        recyclerView.setAdapter(colorAdapter);

    }

    /**
     * Adds the root view. bringToFront expects the view to already be in the same container.
     */
    public void attachTo(FrameLayout container) {
        container.addView(rootView);
    }

    public void bringToFront(FrameLayout container) {
        container.bringChildToFront(rootView);
    }
}
