/*
 * Builds the fit editor's border colour page. The width bar writes each progress straight into the
 * FitView, and a seven-column colour grid sets the border colour. The adapter reads pickerColor
 * and the FitView's border colour through the listener to draw its checks, so both must be updated
 * before refreshAllCheckStates.
 */
package com.prisario.photoeditor.ui.fit;

import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.adapter.ColorPickerAdapter;
import com.prisario.photoeditor.base.BasePagerItem;
import com.prisario.photoeditor.fragment.FitFragment;
import com.prisario.photoeditor.view.editor.fit.FitView;

import photo.camera.beauty.makeup.camera.R;

/** The fit border's colour page: a width bar and a colour grid whose first item picks a colour from the picture. */
public class FitBorderColorPager extends BasePagerItem {
    private final FitView fitView;
    private final ColorPickerAdapter adapter;
    private final SeekBar widthBar;
    /**
     * Set by setPickerColor and cleared when a swatch is chosen, it tells the adapter to mark the
     * picker item rather than a swatch.
     */
    private boolean pickerColor;

    public FitBorderColorPager(PhotoEditorActivity activity, final FitFragment fitFragment, final FitView fitView, FitBorderMenu menu) {
        super(activity);
        this.fitView = fitView;
        mContentView = activity.getLayoutInflater().inflate(R.layout.edfit_border_color_pager, null);
        widthBar = mContentView.findViewById(R.id.edfit_border_width);
        widthBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Every change, whether from the user or not, is applied at once, so the width
                // follows the thumb while dragging.
                fitView.setBorderWidth(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        RecyclerView recyclerView = mContentView.findViewById(R.id.edfit_border_colors);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 7));
        adapter = new ColorPickerAdapter(activity, 1, new ColorPickerAdapter.SelectListener() {
            @Override
            public boolean isPickerSelected() {
                return pickerColor;
            }

            @Override
            public int getSelectedColor() {
                return fitView.getBorderColor();
            }

            @Override
            public void onColorSelected(int position, int color) {
                // the first item starts picking a colour from the picture
                if (position == 0) {
                    // Position 0 only starts picking, and the colour arrives later through
                    // setPickerColor, so the border is not changed here.
                    fitFragment.onColorPickerStart();
                } else {
                    // Choosing a swatch ends any picking in progress before its colour is applied.
                    fitFragment.onColorPickerEnd();
                    pickerColor = false;
                    fitView.setBorderColor(color);
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    public void refreshPaletteColors() {
        adapter.refreshAllCheckStates();
    }

    public void setSeekBarShow(boolean show) {
        widthBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** A colour picked from the picture becomes the border colour. */
    public void setPickerColor(int color) {
        pickerColor = true;
        fitView.setBorderColor(color);
        adapter.refreshAllCheckStates();
    }
}
