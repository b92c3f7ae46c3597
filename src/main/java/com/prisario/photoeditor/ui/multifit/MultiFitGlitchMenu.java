/*
 * Runs the glitch-effect menu of the multi-fit editor: a horizontal list of filters plus a
 * strength slider that lives in the activity's own layout, not in the menu view. Picking a filter
 * stores it in the configure object, asks the activity to redraw the bitmap, and shows the slider
 * when the filter is a GlitchFilter. Dragging the slider changes the filter's progress live but
 * stores it and redraws only when the drag ends. show restores the stored filter, or the first
 * list entry if none is stored, and hide brings back the action bar and hides the slider.
 */
package com.prisario.photoeditor.ui.multifit;

import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.adapter.GlitchAdapter;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.utils.BubbleResources;
import com.prisario.photoeditor.view.multifit.MultiFitConfigure;
import com.prisario.photoeditor.view.seekbar.FilterSeekBar;
import com.prisario.photoeditor.view.seekbar.SeekBar;
import com.prisario.photoeditor.view.seekbar.SeekBarChangeListener;
import com.lb.library.DensityUtils;

import com.prisario.gallery.view.recyclerview.SpaceItemDecoration;
import photo.filter.base.Filter;
import glitch.GlitchFilter;

import java.util.List;

public class MultiFitGlitchMenu extends BaseMenu implements View.OnClickListener {
    private MultiFitActivity mActivity;
    private MultiFitConfigure multiFitConfigure;
    private RecyclerView rvGlitch;
    private List<Filter> gpuGlitchFilters;
    private GlitchAdapter glitchAdapter;
    /**
     * The filter highlighted in the list and driven by the slider; it can differ from the
     * configure object's filter until a selection or a finished drag stores it.
     */
    private Filter currentFilter;
    private FilterSeekBar seekBarFilter;
    private TextView tvProgress;
    private LinearLayout layoutSeekBar;

    public MultiFitGlitchMenu(MultiFitActivity activity, MultiFitConfigure configure) {
        super(activity);
        this.mActivity = activity;
        this.multiFitConfigure = configure;
        initView();
    }

    @Override
    public int getHeight() {
        // A fixed 152 dp, converted to pixels for the current screen density.
        return DensityUtils.dp2px(mActivity, 152.0F);
    }

    @Override
    protected int getLayoutId() {
        return ResourceIdsPrimary.layout_multi_fit_glitch_menu;
    }

    @Override
    public void hide() {
        mActivity.showActionBar();
        showSeekBarLayout(false);
    }

    @Override
    public void initView() {
        // Uses the inherited view, so that view must already be set when the constructor calls
        // initView.
        view.findViewById(ResourceIds.menu_close).setOnClickListener(this);

        gpuGlitchFilters = BubbleResources.getGlitchFilters(mActivity);

        // Looked up on the activity rather than the menu view. Its child 0 must be the seek bar
        // and child 1 the progress text.
        layoutSeekBar = mActivity.findViewById(ResourceIds.layout_seek_bar);
        tvProgress = (TextView) layoutSeekBar.getChildAt(1);
        seekBarFilter = (FilterSeekBar) layoutSeekBar.getChildAt(0);
        seekBarFilter.setOnSeekBarChangeListener(new SeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only a GlitchFilter carries a progress; for other filters, moving the bar
                // changes neither the filter nor the label.
                if (currentFilter instanceof GlitchFilter) {
                    ((GlitchFilter) currentFilter).setProgress(progress);
                    tvProgress.setText(String.valueOf(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Storing and redrawing on release keeps a full bitmap refresh out of each
                // intermediate progress step.
                multiFitConfigure.setGlitchFilter(currentFilter);
                mActivity.refreshBitmap();
            }
        });

        int space = DensityUtils.dp2px(mActivity, 2.0F);
        rvGlitch = (RecyclerView) view.findViewById(ResourceIds.rv_glitch);
        rvGlitch.addItemDecoration(new SpaceItemDecoration(space, true, false, space, space));
        rvGlitch.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        glitchAdapter = new GlitchAdapter(mActivity, gpuGlitchFilters, new GlitchAdapter.GlitchListener() {
            @Override
            public void onItemSelected(int position, Filter filter) {
                currentFilter = filter;
                // Every entry after the first has an adjustable strength; reset it to its default.
                if (position != 0) {
                    ((GlitchFilter) currentFilter).setProgress(((GlitchFilter) currentFilter).getDefaultProgress());
                    seekBarFilter.setProgress(((GlitchFilter) currentFilter).getDefaultProgress());
                    tvProgress.setText(String.valueOf(((GlitchFilter) currentFilter).getDefaultProgress()));
                }
                multiFitConfigure.setGlitchFilter(currentFilter);
                mActivity.refreshBitmap();
                showSeekBarLayout(true);
            }

            @Override
            public Filter getSelected() {
                return currentFilter;
            }
        });
        rvGlitch.setAdapter(glitchAdapter);
    }

    @Override
    public void onClick(View v) {
        mActivity.hideMenu();
    }

    @Override
    public void show() {
        // With nothing stored yet, the first list entry becomes current but is not written to the
        // configure object.
        currentFilter = multiFitConfigure.getGlitchFilter() == null ? gpuGlitchFilters.get(0) : multiFitConfigure.getGlitchFilter();
        glitchAdapter.refreshChecks();
        if (currentFilter instanceof GlitchFilter) {
            tvProgress.setText(String.valueOf(((GlitchFilter) currentFilter).getProgress()));
            seekBarFilter.setProgress(((GlitchFilter) currentFilter).getProgress());
        }
        showSeekBarLayout(true);
    }

    public void showSeekBarLayout(boolean show) {
        // INVISIBLE rather than GONE keeps the slider's space reserved in the layout, so nothing
        // around it shifts.
        layoutSeekBar.setVisibility(show && currentFilter instanceof GlitchFilter ? View.VISIBLE : View.INVISIBLE);
    }
}
