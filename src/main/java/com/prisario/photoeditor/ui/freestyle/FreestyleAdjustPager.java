/*
 * Adjust tab of the freestyle editor: a horizontal list of adjustment filters plus a shared seek
 * bar that edits the selected filter's value. refreshData picks the filter group from the current
 * photo, else from the view, else builds fresh defaults in a new FilterGroup. Seek bar moves
 * change the filter value and the label at once. The group is sent to FreeStyleView only when a
 * drag ends or the reset control is used. The seek bar row is looked up in the activity layout,
 * not in this pager's own view.
 */
package com.prisario.photoeditor.ui.freestyle;

import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.component.FilterValueHelper;

import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.adapter.AdjustAdapter;
import com.prisario.photoeditor.base.BasePagerItem;
import com.prisario.photoeditor.utils.BubbleResources;
import com.prisario.photoeditor.view.freestyle.FreeStyleView;
import com.prisario.photoeditor.view.freestyle.FreestylePhoto;
import com.prisario.photoeditor.view.recycler.CenterLayoutManager;
import com.prisario.photoeditor.view.seekbar.FilterSeekBar;
import com.prisario.photoeditor.view.seekbar.SeekBar;
import com.prisario.photoeditor.view.seekbar.SeekBarChangeListener;

import app.adjust.ColorTemperatureFilter;
import app.adjust.HueFilter;

import photo.filter.base.Filter;
import app.filter.FilterGroup;

import java.util.ArrayList;
import java.util.List;

public class FreestyleAdjustPager extends BasePagerItem
        implements SeekBarChangeListener {
    private FreeStyleView freeStyleView;
    private RecyclerView adjustRecycler;
    private AdjustAdapter adapter;
    private FilterSeekBar seekBar;
    private LinearLayout seekBarLayout;
    private TextView valueText;
    private List<Filter> adjustItems;
    private FilterGroup adjustFilter;
    private CenterLayoutManager layoutManager;
    /**
     * Index of the selected filter; starts at 0 and is kept across refreshData calls.
     */
    private int currentIndex;

    public FreestyleAdjustPager(FreestyleActivity activity, FreeStyleView freeStyleView) {
        super(activity);
        this.freeStyleView = freeStyleView;
        initView();
        refreshData();
    }

    private void initView() {
        mContentView = mActivity.getLayoutInflater().inflate(ResourceIdsPrimary.freestyle_adjust_pager, null);
        // Children of this row are used by position: 0 is the reset control, 1 the FilterSeekBar,
        // 2 the value text.
        seekBarLayout = mActivity.findViewById(ResourceIds.layout_seek_bar);
        seekBarLayout.getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Filter item = adjustItems.get(currentIndex);
                // Resets and re-applies only when the value differs from the filter's default.
                if (seekBar.getProgress() != FilterValueHelper.getDefaultValue(item)) {
                    seekBar.setProgress(FilterValueHelper.getDefaultValue(item));
                    freeStyleView.setAdjustFilter(adjustFilter);
                }
            }
        });
        valueText = (TextView) seekBarLayout.getChildAt(2);
        seekBar = (FilterSeekBar) seekBarLayout.getChildAt(1);
        seekBar.setOnSeekBarChangeListener(this);
        adjustRecycler = mContentView.findViewById(ResourceIds.rv_adjust);
        adjustRecycler.setHasFixedSize(true);
        layoutManager = new CenterLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
        adjustRecycler.setLayoutManager(layoutManager);
        adapter = new AdjustAdapter(mActivity, new AdjustAdapter.AdjustListener() {

            @Override
            public int getSelectedIndex() {
                return currentIndex;
            }

            @Override
            public void onItemClick(int position, Filter filter) {
                currentIndex = position;
                int value = FilterValueHelper.getValue(filter);
                // The seek bar is set up for the tapped filter: hue and color temperature get a
                // gradient and type 1, every other filter type 0.
                boolean doubleOri = FilterValueHelper.isDoubleOri(filter);
                seekBar.setDoubleOri(doubleOri);
                seekBar.setProgress(value);
                if (filter instanceof HueFilter) {
                    seekBar.setGradientColor(seekBar.getHueColors());
                    seekBar.setType(1);
                } else if (filter instanceof ColorTemperatureFilter) {
                    seekBar.setGradientColor(seekBar.getColorTemperatureColors());
                    seekBar.setType(1);
                } else {
                    seekBar.setType(0);
                }
                // Scroll is posted so it runs after the current layout pass.
                adjustRecycler.post(new Runnable() {
                    @Override
                    public void run() {
                        layoutManager.smoothScrollToPosition(adjustRecycler, new RecyclerView.State(), currentIndex);
                    }
                });
            }
        });
        adjustRecycler.setAdapter(adapter);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Locks on this pager while the filter value, list item and label are updated.
        synchronized (this) {
            Filter filter = adjustItems.get(currentIndex);
            FilterValueHelper.setValue(filter, progress);
            // Refreshes the tapped item so its shown value follows the bar.
            adapter.notifyItemChanged(currentIndex);
            boolean doubleOri = FilterValueHelper.isDoubleOri(filter);
            valueText.setText(FilterValueHelper.formatValue(progress, doubleOri));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Pushes the group to the view once per drag, not on every progress step.
        freeStyleView.setAdjustFilter(adjustFilter);
    }

    @Override
    public void refreshData() {
        FreestylePhoto photo = freeStyleView.getCurrentPhoto();
        if (photo == null) {
            if (freeStyleView.getAdjustFilter() != null) {
                // Assumes any stored adjust filter is a FilterGroup.
                adjustFilter = (FilterGroup) freeStyleView.getAdjustFilter();
                adjustItems = adjustFilter.getFilters();
            } else {
                adjustItems = BubbleResources.createAdjustFilters(mActivity);
                // Assumes createAdjustFilters returns an ArrayList, as the cast requires.
                adjustFilter = new FilterGroup((ArrayList<Filter>) adjustItems);
            }
        } else {
            if (photo.getAdjustFilter() != null) {
                adjustFilter = (FilterGroup) photo.getAdjustFilter();
                adjustItems = adjustFilter.getFilters();
            } else {
                adjustItems = BubbleResources.createAdjustFilters(mActivity);
                adjustFilter = new FilterGroup((ArrayList<Filter>) adjustItems);
            }
        }
        adapter.setData(adjustItems);
        // currentIndex is carried over from the last selection, so the new list must have more
        // than currentIndex items.
        Filter item = adjustItems.get(currentIndex);
        int value = FilterValueHelper.getValue(item);
        boolean doubleOri = FilterValueHelper.isDoubleOri(item);
        valueText.setText(FilterValueHelper.formatValue(value, doubleOri));
        seekBar.setDoubleOri(doubleOri);
        seekBar.setProgress(value);
    }

    public void showSeekBarLayout(boolean show) {
        seekBarLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
