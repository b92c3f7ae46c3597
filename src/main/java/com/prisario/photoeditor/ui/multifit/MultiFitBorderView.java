/*
 * Builds the border panel: a seek bar sets the border width ratio and a horizontal color list sets
 * the border color. Both write straight into MultiFitConfigure and then ask the activity to redraw
 * the border, so changes preview live and there is no cancel or rollback step. The color list
 * takes its highlighted item from the configuration rather than keeping its own state.
 */
package com.prisario.photoeditor.ui.multifit;

import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.adapter.ColorAdapter;
import com.prisario.photoeditor.view.multifit.MultiFitConfigure;
import com.prisario.photoeditor.view.seekbar.SeekBar;
import com.prisario.photoeditor.view.seekbar.SeekBarChangeListener;
import com.lb.library.DensityUtils;

import app.resources.ResourceIdsArray;

import com.prisario.gallery.view.recyclerview.SpaceItemDecoration;

public class MultiFitBorderView {
    private SeekBar widthSeekBar;
    private TextView valueText;
    private int[] colors;
    private RecyclerView colorList;
    private ColorAdapter colorAdapter;
    private View rootView;

    public MultiFitBorderView(final MultiFitActivity activity, final MultiFitConfigure configure) {
        rootView = activity.getLayoutInflater().inflate(ResourceIdsPrimary.multiFitBorder, null);
        // Consume touches so they don't reach the views underneath
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        widthSeekBar = rootView.findViewById(ResourceIds.borderSeekBar);
        valueText = rootView.findViewById(ResourceIds.borderValueText);
        // The progress value is shown as text and passed unchanged as the width ratio, so the
        // label always equals the stored ratio.
        widthSeekBar.setOnSeekBarChangeListener(new SeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                valueText.setText(String.valueOf(progress));
                configure.setBorderWidthRatio(progress);
                activity.refreshBorder();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // The same color array backs the adapter and the tap handler, so a position maps to the
        // same color in both.
        colors = activity.getResources().getIntArray(ResourceIdsArray.borderColors);
        int itemMargin = DensityUtils.dp2px(activity, 16);
        colorList = rootView.findViewById(ResourceIds.colorRecyclerView);
        colorList.setHasFixedSize(true);
        // Zero spacing between items, with a 16dp margin at each end of the list.
        colorList.addItemDecoration(new SpaceItemDecoration(0, true, false, itemMargin, itemMargin));
        colorList.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        colorAdapter = new ColorAdapter(activity, colors, new ColorAdapter.SelectListener() {
            @Override
            public void onColorSelected(int position, int color) {
                // The color is looked up from colors by position before being stored in the
                // configuration.
                configure.setBorderColor(colors[position]);
                activity.refreshBorder();
                // Every item is refreshed, not just the tapped one, so the previously checked
                // color loses its check mark.
                colorAdapter.refreshAllCheckStates();
            }

            @Override
            public int getSelectedColor() {
                return configure.getBorderColor();
            }
        });
        colorList.setAdapter(colorAdapter);
    }

    public void addToLayout(FrameLayout layout) {
        layout.addView(rootView);
    }

    public void bringToFront(FrameLayout layout) {
        layout.bringChildToFront(rootView);
    }
}
