/*
 * Runs the multi-fit filter page as the listener of both adapters and of the intensity bar. The
 * set list and the filter list share one spot: onSelect swaps to a set's filters, and
 * onBackPressed swaps back. A filter choice writes into the MultiFitConfigure shared with the
 * activity and asks the activity to redraw. Dragging the bar changes only the selected filter's
 * intensity, and the picture is redrawn when the drag ends. The adapters read the selection back
 * through the getters.
 */
package com.prisario.photoeditor.ui.multifit;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.adapter.FilterAdapter;
import com.prisario.photoeditor.adapter.FilterSetAdapter;
import com.prisario.photoeditor.base.BasePagerItem;
import com.prisario.photoeditor.view.multifit.MultiFitConfigure;
import com.prisario.photoeditor.view.seekbar.FilterSeekBar;
import com.prisario.photoeditor.view.seekbar.SeekBar;
import com.prisario.photoeditor.view.seekbar.SeekBarChangeListener;

import app.component.ToolFactory;
import photo.camera.beauty.makeup.camera.R;
import photo.filter.base.Filter;

/** The multi-fit filter page: the catalogue's sets (0 is "none"), a set's filters, and the chosen filter's intensity. */
public class MultiFitFilterPager extends BasePagerItem implements FilterSetAdapter.FilterSetSelectListener,
        FilterAdapter.FilterSelectListener, SeekBarChangeListener {
    private final MultiFitActivity activity;
    private final MultiFitConfigure configure;
    private final ToolFactory toolFactory;
    private final FilterSetAdapter setAdapter;
    private final FilterAdapter filterAdapter;
    private final RecyclerView setList;
    private final RecyclerView filterList;
    private final FilterSeekBar seekBar;
    /**
     * It starts as a plain Filter, the none choice, and onNoneClick resets it to one.
     */
    private Filter selectedFilter = new Filter();
    /**
     * selectedSetIndex is the set holding the applied filter, 0 for none, and currentSetIndex is
     * the set whose filters are open. The two differ while the user browses another set without
     * choosing.
     */
    private int selectedSetIndex;
    private int currentSetIndex;

    public MultiFitFilterPager(MultiFitActivity activity, MultiFitConfigure configure) {
        super(activity);
        this.activity = activity;
        this.configure = configure;
        toolFactory = new ToolFactory(activity);
        mContentView = activity.getLayoutInflater().inflate(R.layout.multi_fit_filter_pager, null);
        setList = mContentView.findViewById(R.id.multi_fit_filter_sets);
        filterList = mContentView.findViewById(R.id.multi_fit_filters);
        seekBar = mContentView.findViewById(R.id.multi_fit_filter_seek_bar);
        seekBar.setOnSeekBarChangeListener(this);
        setList.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        filterList.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        setAdapter = new FilterSetAdapter(activity, toolFactory, this);
        filterAdapter = new FilterAdapter(activity, toolFactory, this);
        setList.setAdapter(setAdapter);
        filterList.setAdapter(filterAdapter);
    }

    @Override
    public int getSelectedIndex() {
        return selectedSetIndex;
    }

    /** Opens the filters of a set in place of the set list. */
    @Override
    public void onSelect(int index) {
        currentSetIndex = index;
        filterAdapter.setFilters(toolFactory.getToolsByKind(index));
        setList.setVisibility(View.GONE);
        filterList.setVisibility(View.VISIBLE);
    }

    @Override
    public void onNoneClick() {
        // Setting the configure's filter to null also keeps the bar hidden later, because
        // showSeekBarLayout checks it.
        selectedSetIndex = 0;
        selectedFilter = new Filter();
        configure.setFilter(null);
        showSeekBarLayout(false);
        activity.refreshBitmap();
    }

    @Override
    public int getSelectedSetIndex() {
        return selectedSetIndex;
    }

    @Override
    public int getCurrentSetIndex() {
        return currentSetIndex;
    }

    /** A copy of the catalogue entry becomes the pages' filter at its full intensity. */
    @Override
    public void onSelectFilter(Filter filter) {
        // updateTool gets the configure's current filter along with the catalogue entry, and the
        // bar is moved afterwards so it does not keep the previous filter's value.
        selectedFilter = ToolFactory.updateTool(configure.getFilter(), filter, activity);
        selectedFilter.setIntensity(100);
        configure.setFilter(selectedFilter);
        seekBar.setProgress(selectedFilter.getIntensity());
        activity.refreshBitmap();
    }

    @Override
    public void onSelectSet(int index) {
        selectedSetIndex = index;
        setAdapter.refreshAllCheckStates();
    }

    /** A second tap on the chosen filter shows or hides its intensity bar. */
    @Override
    public void onReselectFilter() {
        showSeekBarLayout(seekBar.getVisibility() != View.VISIBLE);
    }

    @Override
    public Filter getSelectedFilter() {
        return selectedFilter;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The configure was given this same object in onSelectFilter, so the intensity changes
        // there too, and only the redraw waits for onStopTrackingTouch.
        selectedFilter.setIntensity(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        configure.setFilter(selectedFilter);
        activity.refreshBitmap();
    }

    public void showSeekBarLayout(boolean show) {
        // The bar stays hidden while no filter is applied, even when asked to show, so none never
        // has an intensity bar.
        seekBar.setVisibility(show && configure.getFilter() != null ? View.VISIBLE : View.GONE);
    }

    /** Back from a set's filters returns to the set list. */
    @Override
    public boolean onBackPressed() {
        // True tells the caller the press was used to leave a set, and false lets it close the
        // page or menu.
        if (filterList.getVisibility() == View.VISIBLE) {
            filterList.setVisibility(View.GONE);
            setList.setVisibility(View.VISIBLE);
            showSeekBarLayout(false);
            return true;
        }
        return false;
    }
}
