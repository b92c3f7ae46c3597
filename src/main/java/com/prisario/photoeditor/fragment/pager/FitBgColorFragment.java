/*
 * Shows a seven-column grid of solid colors for the background of the fit view held by the
 * FitFragment in the hosting PhotoEditorActivity. Tapping the first cell starts picking a color
 * from the image. Tapping any other cell ends picking, sets that color and posts a
 * BackgroundChangeEvent. Each background page subscribes to that event and refreshes its own check
 * marks, this one through onSelectedBg. setPickerColor takes a color back from the picking flow.
 */
package com.prisario.photoeditor.fragment.pager;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.adapter.ColorPickerAdapter;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.fragment.FitFragment;
import com.lb.library.DensityUtils;

import bus.EventBus;

import com.prisario.gallery.view.recyclerview.SpaceItemDecoration;

import event.BackgroundChangeEvent;

import resource.IdRes;
import resource.LayoutIds;

import bus.Subscribe;

public class FitBgColorFragment extends BaseFragment {

    private PhotoEditorActivity mActivity;
    private FitFragment fitFragment;

    private RecyclerView rvColor;
    private ColorPickerAdapter colorPickerAdapter;

    @Override
    protected boolean isRegisterAppBus() {
        return true;
    }

    @Override
    protected int getViewLayoutId() {
        return LayoutIds.fitBgPage;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a PhotoEditorActivity, or this cast throws ClassCastException. Every
        // callback below uses fitFragment without a null check, so the FitFragment has to be in
        // its container before any of them run.
        mActivity = (PhotoEditorActivity) context;
        fitFragment = (FitFragment) mActivity.getSupportFragmentManager().findFragmentById(IdRes.fit_fragment_container);
    }

    @Override
    protected void onBindView(View rootView, LayoutInflater inflater, Bundle savedInstanceState) {
        rvColor = rootView.findViewById(IdRes.recycler_view);
        // Spacing between cells is 8dp turned into pixels, so the gap looks the same at every
        // screen density.
        int spaceDecoration = DensityUtils.dp2px(mActivity, 8f);
        rvColor.addItemDecoration(new SpaceItemDecoration(spaceDecoration));
        rvColor.setLayoutManager(new GridLayoutManager(mActivity, 7));
        colorPickerAdapter = new ColorPickerAdapter(mActivity, 1, new ColorPickerAdapter.SelectListener() {
            @Override
            public void onColorSelected(int position, int color) {
                // the first item starts picking a color from the image
                if (position == 0) {
                    fitFragment.onColorPickerStart();
                } else {
                    // Picking mode is ended before the preset color is applied, so the chosen
                    // preset replaces the picker state.
                    fitFragment.onColorPickerEnd();
                    fitFragment.fitView.setColorBg(color, false);
                    EventBus.getDefault().post(new BackgroundChangeEvent());
                }
            }

            @Override
            public int getSelectedColor() {
                // Only an Integer background counts as a color; gradient, shader or image
                // backgrounds give 0 here.
                Object object = fitFragment.fitView.getBgObject();
                if (object instanceof Integer) {
                    return (int) object;
                }
                return 0;
            }

            @Override
            public boolean isPickerSelected() {
                return fitFragment.fitView.isPickerColor();
            }
        });
        rvColor.setAdapter(colorPickerAdapter);
        // Called directly with null, which the handler ignores, so the check marks match the
        // current background as soon as the view is bound.
        onSelectedBg(null);
    }

    @Subscribe
    public void onSelectedBg(BackgroundChangeEvent backgroundChangeEvent) {
        colorPickerAdapter.refreshAllCheckStates();
    }

    /**
     * While picking mode is on, only this adapter is refreshed. Otherwise an event is posted so
     * that every subscribed page refreshes.
     */
    public void setPickerColor(int color) {
        if (fitFragment.fitView.isPickerColor()) {
            fitFragment.fitView.setColorBg(color, true);
            colorPickerAdapter.refreshAllCheckStates();
        } else {
            fitFragment.fitView.setColorBg(color, true);
            EventBus.getDefault().post(new BackgroundChangeEvent());
        }
    }
}
