/*
 * Shows a seven-column grid of colours for the freestyle canvas background. Position 0 starts the
 * activity's colour-picker mode. Any other position ends that mode, sets the solid colour on
 * freestyleParentView and posts a BackgroundChangeEvent. Picker results arrive through
 * setPickerColor. Every subscribed background fragment, this one included, refreshes its selection
 * marks from the canvas state when that event arrives.
 */
package com.prisario.photoeditor.fragment.pager;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.adapter.ColorPickerAdapter;
import com.prisario.photoeditor.base.BaseFragment;
import com.lb.library.DensityUtils;

import event.BackgroundChangeEvent;

import bus.Subscribe;

import bus.EventBus;
import com.prisario.gallery.view.recyclerview.SpaceItemDecoration;

import res.IdRes;
import res.LayoutIds;

public class FreestyleBgColorFragment extends BaseFragment {
    private FreestyleActivity mActivity;
    private RecyclerView rvColor;
    private ColorPickerAdapter colorPickerAdapter;


    @Override
    protected int getViewLayoutId() {
        return LayoutIds.fragment_pager_bg_color;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity = (FreestyleActivity) context;
    }

    @Override
    protected void onBindView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        rvColor = view.findViewById(IdRes.recycler_view);
        int space = DensityUtils.dp2px(mActivity, 8);
        rvColor.addItemDecoration(new SpaceItemDecoration(space));
        rvColor.setLayoutManager(new GridLayoutManager(mActivity, 7));
        // The adapter asks this listener for the current colour and picker flag, so its check
        // marks always mirror freestyleParentView rather than its own state.
        colorPickerAdapter = new ColorPickerAdapter(mActivity, 1, new ColorPickerAdapter.SelectListener() {
            @Override
            public void onColorSelected(int position, int color) {
                if (position == 0) {
                    mActivity.onColorPickerStart();
                } else {
                    // Picker mode is ended before the colour is applied, so a later picker colour
                    // takes the branch in setPickerColor that posts an event.
                    mActivity.onColorPickerEnd();
                    mActivity.freestyleParentView.setColorBg(color, false);
                    EventBus.getDefault().post(new BackgroundChangeEvent());
                }
            }

            @Override
            public int getSelectedColor() {
                Object bgObject = mActivity.freestyleParentView.getBgObject();
                // Falls back to 0 when the background is not a solid colour, for example a bitmap
                // or gradient.
                return bgObject instanceof Integer ? (int) bgObject : 0;
            }

            @Override
            public boolean isPickerSelected() {
                return mActivity.freestyleParentView.isPickerColor();
            }
        });
        rvColor.setAdapter(colorPickerAdapter);
        // Syncs check marks with the canvas when the view is built, since earlier events reached
        // no view.
        onSelectedBg(null);
    }


    @Override
    protected boolean isRegisterAppBus() {
        return true;
    }

    @Subscribe
    public void onSelectedBg(BackgroundChangeEvent event) {
        colorPickerAdapter.refreshAllCheckStates();
    }


    /**
     * Both branches apply the colour with the picker flag; while a picker colour is already
     * showing, only this grid is refreshed, whereas the first picker colour posts an event so
     * other background fragments drop their selection too.
     */
    public void setPickerColor(int color) {
        if (mActivity.freestyleParentView.isPickerColor()) {
            mActivity.freestyleParentView.setColorBg(color, true);
            colorPickerAdapter.refreshAllCheckStates();
        } else {
            mActivity.freestyleParentView.setColorBg(color, true);
            EventBus.getDefault().post(new BackgroundChangeEvent());
        }
    }
}
