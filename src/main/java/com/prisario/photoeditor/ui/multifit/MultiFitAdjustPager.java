/*
 * Runs the multi-fit adjustment page: a horizontal list of adjustment filters plus a seek bar,
 * reset button and value label that live in the activity's layout. The filters are created once
 * and also wrapped in a FilterGroup, which is what gets handed to the configure object. Picking a
 * list item loads that filter's value and bar style into the seek bar. Dragging writes each value
 * into the selected filter and its label, and releasing the bar pushes the group to configure and
 * asks the activity to redraw.
 */
package com.prisario.photoeditor.ui.multifit;

import app.component.FilterValueHelper;
import app.filter.FilterGroup;
import photo.filter.base.Filter;
import app.adjust.ColorTemperatureFilter;
import app.adjust.HueFilter;
import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.adapter.AdjustAdapter;
import com.prisario.photoeditor.base.BasePagerItem;
import com.prisario.photoeditor.utils.BubbleResources;
import com.prisario.photoeditor.view.multifit.MultiFitConfigure;
import com.prisario.photoeditor.view.recycler.CenterLayoutManager;
import com.prisario.photoeditor.view.seekbar.FilterSeekBar;
import com.prisario.photoeditor.view.seekbar.SeekBar;
import com.prisario.photoeditor.view.seekbar.SeekBarChangeListener;

import java.util.List;

public class MultiFitAdjustPager extends BasePagerItem implements SeekBarChangeListener {

    private AdjustAdapter adapter;
    private RecyclerView adjustList;
    private LinearLayout adjustLayout;
    private FilterSeekBar seekBar;
    private TextView valueText;
    /**
     * Index into adjustItems of the filter the seek bar edits; starts at 0.
     */
    private int selectedIndex;
    private List<Filter> adjustItems;
    /**
     * Group built from adjustItems; it is what configure receives after each change.
     */
    private FilterGroup adjustFilter;
    private CenterLayoutManager layoutManager;
    private MultiFitConfigure configure;
    private MultiFitActivity activity;

    public MultiFitAdjustPager(MultiFitActivity activity, MultiFitConfigure configure) {
        super(activity);
        this.activity = activity;
        this.configure = configure;
        adjustItems = BubbleResources.createAdjustFilters(activity);
        adjustFilter = new FilterGroup(adjustItems);
        initView();
        // Must follow initView because it writes to seekBar and valueText.
        refreshData();
    }

    private void initView() {
        mContentView = mActivity.getLayoutInflater().inflate(ResourceIdsPrimary.multi_fit_adjust_pager, null);
        // Taken from the activity, not the inflated page; its children are expected as reset
        // control at 0, seek bar at 1, value label at 2.
        adjustLayout = (LinearLayout) mActivity.findViewById(ResourceIds.seek_bar_layout);
        adjustLayout.getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Filter adjustFilter = adjustItems.get(selectedIndex);
                // Only acts when the value is off its default, so an unchanged filter causes no
                // redraw.
                if (seekBar.getProgress() != FilterValueHelper.getDefaultValue(adjustFilter)) {
                    seekBar.setProgress(FilterValueHelper.getDefaultValue(adjustFilter));
                    // Qualified with the outer instance because the local adjustFilter above
                    // shadows the group field.
                    MultiFitAdjustPager.this.configure.setAdjustFilter(MultiFitAdjustPager.this.adjustFilter);
                    MultiFitAdjustPager.this.activity.refreshBitmap();
                }
            }
        });
        valueText = (TextView) adjustLayout.getChildAt(2);
        seekBar = (FilterSeekBar) adjustLayout.getChildAt(1);
        seekBar.setOnSeekBarChangeListener(this);
        adjustList = mContentView.findViewById(ResourceIds.adjust_list);
        adjustList.setHasFixedSize(true);
        layoutManager = new CenterLayoutManager(mActivity, RecyclerView.HORIZONTAL, false);
        adjustList.setLayoutManager(layoutManager);
        adapter = new AdjustAdapter(mActivity, new AdjustAdapter.AdjustListener() {
            @Override
            public void onItemClick(int position, Filter filter) {
                selectedIndex = position;
                int progress = FilterValueHelper.getValue(filter);
                boolean doubleOri = FilterValueHelper.isDoubleOri(filter);
                seekBar.setDoubleOri(doubleOri);
                seekBar.setProgress(progress);
                // Hue and color temperature show a colour gradient bar (type 1); every other
                // filter uses type 0.
                if (filter instanceof HueFilter) {
                    seekBar.setGradientColor(seekBar.getHueColors());
                    seekBar.setType(1);
                } else if (filter instanceof ColorTemperatureFilter) {
                    seekBar.setGradientColor(seekBar.getColorTemperatureColors());
                    seekBar.setType(1);
                } else {
                    seekBar.setType(0);
                }
                // Posted so the centring scroll runs after the current click handling finishes.
                adjustList.post(new Runnable() {
                    @Override
                    public void run() {
                        layoutManager.smoothScrollToPosition(adjustList, new RecyclerView.State(), selectedIndex);
                    }
                });
            }

            @Override
            public int getSelectedIndex() {
                return selectedIndex;
            }
        });
        adapter.setData(adjustItems);
        adjustList.setAdapter(adapter);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        synchronized (this) {
            Filter adjustFilter = this.adjustItems.get(this.selectedIndex);
            // Only the filter value changes while dragging; the image is redrawn in
            // onStopTrackingTouch.
            FilterValueHelper.setValue(adjustFilter, progress);
            this.adapter.notifyItemChanged(this.selectedIndex);
            boolean doubleOri = FilterValueHelper.isDoubleOri(adjustFilter);
            this.valueText.setText(FilterValueHelper.formatValue(progress, doubleOri));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Hands the whole group to configure once per drag, then asks the activity to re-render.
        configure.setAdjustFilter(this.adjustFilter);
        activity.refreshBitmap();
    }

    @Override
    public void refreshData() {
        // Syncs the label and seek bar with the selected filter's current value, e.g. after values
        // are changed elsewhere.
        Filter adjustFilter = adjustItems.get(selectedIndex);
        int progress = FilterValueHelper.getValue(adjustFilter);
        boolean doubleOri = FilterValueHelper.isDoubleOri(adjustFilter);
        valueText.setText(FilterValueHelper.formatValue(progress, doubleOri));
        seekBar.setDoubleOri(doubleOri);
        seekBar.setProgress(progress);
    }

    public void showSeekBarLayout(boolean show) {
        // Lets the owner show or hide the shared seek bar row when this page is or is not current.
        adjustLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

}
