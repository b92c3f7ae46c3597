/*
 * Lets the user set a solid collage background from a seven-column grid of colors, whose first
 * cell starts the activity's color picker mode. Choosing any other cell ends picker mode, stores
 * the color on collageParentView and posts BackgroundChangeEvent. This fragment and every other
 * subscribed background tab use that event to refresh their selection, while setPickerColor
 * applies the colors the picker returns.
 */
package com.prisario.photoeditor.fragment.pager;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.adapter.ColorPickerAdapter;
import com.prisario.photoeditor.base.BaseFragment;
import com.lb.library.DensityUtils;

import com.prisario.gallery.view.recyclerview.SpaceItemDecoration;

import event.BackgroundChangeEvent;

import res.IdRes;
import res.LayoutIds;

import bus.Subscribe;

import bus.EventBus;

public class CollageBgColorFragment extends BaseFragment {

    private CollageActivity mActivity;
    private ColorPickerAdapter colorPickerAdapter;
    private RecyclerView rvColor;

    @Override
    protected int getViewLayoutId() {
        return LayoutIds.fragment_recycler_view;
    }

    @Override
    protected boolean isRegisterAppBus() {
        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mActivity = (CollageActivity) context;
    }

    @Override
    protected void onBindView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        rvColor = view.findViewById(IdRes.recycler_view);
        int padding = DensityUtils.dp2px(mActivity, 8);
        rvColor.addItemDecoration(new SpaceItemDecoration(padding));
        rvColor.setLayoutManager(new GridLayoutManager(mActivity, 7));
        colorPickerAdapter = new ColorPickerAdapter(mActivity, 1, new ColorPickerAdapter.SelectListener() {
            @Override
            public void onColorSelected(int position, int color) {
                // Position 0 is the picker entry and sets no color itself; the color arrives later
                // through setPickerColor.
                if (position == 0) {
                    mActivity.onColorPickerStart();
                } else {
                    mActivity.onColorPickerEnd();
                    // Passes false here, whereas setPickerColor passes true for colors that come
                    // from the picker.
                    mActivity.collageParentView.setColorBg(color, false);
                    EventBus.getDefault().post(new BackgroundChangeEvent());
                }
            }

            @Override
            public int getSelectedColor() {
                Object bgObj = mActivity.collageParentView.getBgObject();
                if (bgObj instanceof Integer) {
                    // An Integer background object is unboxed and returned; any other object, such
                    // as a Bitmap, yields 0.
                    return (int) bgObj;
                }
                return 0;
            }

            @Override
            public boolean isPickerSelected() {
                return mActivity.collageParentView.isPickerColor();
            }
        });
        rvColor.setAdapter(colorPickerAdapter);
        // Called once directly with a null event to mark the starting selection.
        onSelectedBg(null);
    }

    @Subscribe
    public void onSelectedBg(BackgroundChangeEvent event) {
        colorPickerAdapter.refreshAllCheckStates();
    }

    public void setPickerColor(int pickColor) {
        // While a picked color is already active, each new pick refreshes only this grid; the
        // first switch to a picked color posts the event so the other tabs update as well.
        if (mActivity.collageParentView.isPickerColor()) {
            mActivity.collageParentView.setColorBg(pickColor, true);
            colorPickerAdapter.refreshAllCheckStates();
        } else {
            mActivity.collageParentView.setColorBg(pickColor, true);
            EventBus.getDefault().post(new BackgroundChangeEvent());
        }
    }

}
