/*
 * Adjustment tab for template photos: a horizontal list of adjust filters and a shared seek bar
 * row that edits the selected filter's value. refreshData takes the FilterGroup from the current
 * photo, or from the view group when no photo is current, and builds a new group from
 * BubbleResources when there is none. Seek bar changes write straight into the filter objects and
 * relabel the value. The group is handed back to TemplateViewGroup only when a drag ends or the
 * reset button fires.
 */
package com.prisario.photoeditor.ui.template;

import app.component.FilterValueHelper;
import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.TemplateActivity;
import com.prisario.photoeditor.adapter.AdjustAdapter;
import com.prisario.photoeditor.base.BasePagerItem;
import com.prisario.photoeditor.entity.TemplatePhoto;
import com.prisario.photoeditor.utils.BubbleResources;
import com.prisario.photoeditor.view.recycler.CenterLayoutManager;
import com.prisario.photoeditor.view.seekbar.FilterSeekBar;
import com.prisario.photoeditor.view.seekbar.SeekBar;
import com.prisario.photoeditor.view.seekbar.SeekBarChangeListener;
import com.prisario.photoeditor.view.template.TemplateViewGroup;

import app.adjust.ColorTemperatureFilter;
import app.adjust.HueFilter;

import photo.filter.base.Filter;
import app.filter.FilterGroup;

import java.util.List;

public class TemplateAdjustPager extends BasePagerItem implements SeekBarChangeListener {
    private RecyclerView rvAdjust;
    private FilterSeekBar seekBar;
    private TextView valueText;
    /**
     * Kept across refreshData, so the same list position stays selected after the filter list is
     * swapped.
     */
    private int selectedIndex = 0;
    private TemplateViewGroup templateViewGroup;
    private LinearLayout seekBarLayout;
    private AdjustAdapter adapter;
    private CenterLayoutManager layoutManager;
    /**
     * These are the same Filter objects held inside adjustFilter, so setting a value here changes
     * the group that is later applied.
     */
    private List<Filter> adjustItems;
    private FilterGroup adjustFilter;

    public TemplateAdjustPager(TemplateActivity activity, TemplateViewGroup templateViewGroup) {
        super(activity);
        this.templateViewGroup = templateViewGroup;
        initView();
        refreshData();
    }

    private void initView() {
        mContentView = mActivity.getLayoutInflater().inflate(ResourceIdsPrimary.template_adjust_layout, null);
        // The seek bar row belongs to the activity, not to mContentView. Its children are taken by
        // position: 0 is the reset control, 1 the seek bar, 2 the value text.
        seekBarLayout = mActivity.findViewById(ResourceIds.ll_seek_bar);
        seekBarLayout.getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Filter ajd = adjustItems.get(selectedIndex);
                // Resetting only acts when the value differs from the default. The group is
                // applied right away because no stop-touch callback follows.
                if (seekBar.getProgress() != FilterValueHelper.getDefaultValue(ajd)) {
                    seekBar.setProgress(FilterValueHelper.getDefaultValue(ajd));
                    templateViewGroup.setAdjustFilter(adjustFilter);
                }
            }
        });
        valueText = (TextView) seekBarLayout.getChildAt(2);
        seekBar = (FilterSeekBar) seekBarLayout.getChildAt(1);
        seekBar.setOnSeekBarChangeListener(this);
        rvAdjust = mContentView.findViewById(ResourceIds.rv_adjust);
        rvAdjust.setHasFixedSize(true);
        layoutManager = new CenterLayoutManager(mActivity, RecyclerView.HORIZONTAL, false);
        rvAdjust.setLayoutManager(layoutManager);
        adapter = new AdjustAdapter(mActivity, new AdjustAdapter.AdjustListener() {

            @Override
            public void onItemClick(int position, Filter filter) {
                selectedIndex = position;
                int progress = FilterValueHelper.getValue(filter);
                // The seek bar's centre mode and progress follow the tapped filter before any
                // colour styling is set.
                boolean doubleOri = FilterValueHelper.isDoubleOri(filter);
                seekBar.setDoubleOri(doubleOri);
                seekBar.setProgress(progress);
                // 颜色选择
                if (filter instanceof HueFilter) {
                    seekBar.setGradientColor(seekBar.getHueColors());
                    seekBar.setType(1);
                } else if (filter instanceof ColorTemperatureFilter) {
                    seekBar.setGradientColor(seekBar.getColorTemperatureColors());
                    seekBar.setType(1);
                } else
                    seekBar.setType(0);
                //保证滑动到中间
                rvAdjust.post(new Runnable() {
                    @Override
                    public void run() {
                        layoutManager.smoothScrollToPosition(rvAdjust, new RecyclerView.State(), selectedIndex);
                    }
                });
            }

            @Override
            public int getSelectedIndex() {
                return selectedIndex;
            }
        });
        rvAdjust.setAdapter(adapter);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        synchronized (this) {
            Filter filter = adjustItems.get(selectedIndex);
            // Only the filter object and its list cell are updated while dragging; the view group
            // is not told until onStopTrackingTouch.
            FilterValueHelper.setValue(filter, progress);
            adapter.notifyItemChanged(selectedIndex);
            boolean doubleOri = FilterValueHelper.isDoubleOri(filter);
            valueText.setText(FilterValueHelper.formatValue(progress, doubleOri));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Applies the whole group once the finger lifts.
        templateViewGroup.setAdjustFilter(adjustFilter);
    }

    @Override
    public void refreshData() {
        TemplatePhoto photo = templateViewGroup.getCurrentPhoto();
        // With no current photo, the group-level filter is edited. Otherwise the photo's own
        // filter is edited, so each photo keeps its own values.
        if (photo == null) {
            if (templateViewGroup.getAdjustFilter() != null) {
                adjustFilter = (FilterGroup) templateViewGroup.getAdjustFilter();
                adjustItems = adjustFilter.getFilters();
            } else {
                adjustItems = BubbleResources.createAdjustFilters(mActivity);
                // A new group stays detached until setAdjustFilter passes it to the view group.
                adjustFilter = new FilterGroup(adjustItems);
            }
        } else {
            if (photo.getAdjustFilter() != null) {
                adjustFilter = (FilterGroup) photo.getAdjustFilter();
                adjustItems = adjustFilter.getFilters();
            } else {
                adjustItems = BubbleResources.createAdjustFilters(mActivity);
                adjustFilter = new FilterGroup(adjustItems);
            }
        }
        adapter.setData(adjustItems);
        // The seek bar and label are synced to whichever filter sits at selectedIndex in the new
        // list.
        Filter ajd = adjustItems.get(selectedIndex);
        int progress = FilterValueHelper.getValue(ajd);
        boolean doubleOri = FilterValueHelper.isDoubleOri(ajd);
        valueText.setText(FilterValueHelper.formatValue(progress, doubleOri));
        seekBar.setDoubleOri(doubleOri);
        seekBar.setProgress(progress);
    }

    public void showSeekBarLayout(boolean show) {
        seekBarLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

}
