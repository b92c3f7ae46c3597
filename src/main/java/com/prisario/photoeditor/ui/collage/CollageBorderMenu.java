/*
 * Border settings page for the collage: a horizontal color list picks the border color and a seek
 * bar sets the border ratio. The list listener and the public setPickerColor both write into the
 * CollageView and then refresh the adapter's check marks. The adapter derives those check marks by
 * querying the same view through getSelectedColor, isPickerSelected and isNoneSelected. The seek
 * bar is enabled only while the border color is non-zero, that is, not Color.TRANSPARENT.
 */
package com.prisario.photoeditor.ui.collage;

import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;

import android.graphics.Color;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.adapter.ColorNonePickerAdapter;
import com.prisario.photoeditor.base.BasePagerItem;
import com.prisario.photoeditor.view.collage.CollageView;
import com.prisario.photoeditor.view.seekbar.SeekBar;
import com.prisario.photoeditor.view.seekbar.SeekBarChangeListener;
import com.lb.library.DensityUtils;
import com.prisario.gallery.view.recyclerview.SpaceItemDecoration;

public class CollageBorderMenu extends BasePagerItem implements SeekBarChangeListener {
    private CollageActivity activity;
    private CollageView collageView;
    private SeekBar seekBar;
    private ColorNonePickerAdapter adapter;
    private RecyclerView recyclerView;

    public CollageBorderMenu(CollageActivity activity, CollageView collageView) {
        super(activity);
        this.activity = activity;
        this.collageView = collageView;
        initView();
        refreshData();
    }

    private void initView() {
        mContentView = activity.getLayoutInflater().inflate(ResourceIdsPrimary.collage_border_menu, null);
        seekBar =  (mContentView.findViewById(ResourceIds.border_seek_bar));
        seekBar.setProgress(collageView.getBorderRatio());
        seekBar.setEnabled(collageView.getBorderColor() != 0);
        // The listener is attached after the initial progress and enabled state are set, so
        // restoring the current ratio does not call back into setBorderRatio.
        seekBar.setOnSeekBarChangeListener(this);

        recyclerView = mContentView.findViewById(ResourceIds.border_color_recycler);
        // A 16dp gap between color swatches, converted to pixels.
        int space = DensityUtils.dp2px(activity, 16.0f);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new SpaceItemDecoration(0, true, false, space, space));
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ColorNonePickerAdapter(activity, new ColorNonePickerAdapter.SelectListener() {
            @Override
            public void onColorSelected(int position, int color) {
                // Position 0 means no border: the color becomes transparent and the ratio slider
                // is disabled.
                if (position == 0) {
                    activity.onColorPickerEnd();
                    collageView.setBorderColor(Color.TRANSPARENT, false);
                    seekBar.setEnabled(false);

                } else if (position == 1) {
                    activity.onColorPickerStart();
                    return;
                } else {
                    activity.onColorPickerEnd();
                    // Any other position applies the swatch color; the false flag marks it as a
                    // list color, unlike the true passed by setPickerColor.
                    collageView.setBorderColor(color, false);
                    seekBar.setEnabled(true);
                }
                adapter.refreshAllCheckStates();
            }

            @Override
            public int getSelectedColor() {
                return collageView.getBorderColor();
            }

            @Override
            public boolean isPickerSelected() {
                return collageView.isPickerBorderColor();
            }

            @Override
            public boolean isNoneSelected() {
                return collageView.getBorderColor() == Color.TRANSPARENT;
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Applied on every change, not only on user drags.
        collageView.setBorderRatio(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    public void setPickerColor(int color) {
        // A picked color of 0, which equals Color.TRANSPARENT, leaves the slider disabled, just
        // like the no-border entry.
        seekBar.setEnabled(color != 0);
        collageView.setBorderColor(color, true);
        adapter.refreshAllCheckStates();
    }
}
