/*
 * Shows the palette from ColorManager as a seven-column grid of solid background colors for the
 * multi-fit layout. A tap stores the color on mActivity.multiFitConfigure, refreshes the
 * activity's background and posts a BackgroundChangeEvent. The adapter asks getSelectedColor which
 * swatch to mark, and onSelectedBg refreshes all check states whenever that event arrives. The
 * host must be a MultiFitActivity, because onAttach casts the context.
 */
package com.prisario.photoeditor.fragment.pager;

import bus.Subscribe;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.adapter.ColorAdapter;
import com.prisario.photoeditor.base.BaseFragment;
import com.lb.library.DensityUtils;

import event.BackgroundChangeEvent;

import bus.EventBus;

import gradient.ColorManager;

import com.prisario.gallery.view.recyclerview.SpaceItemDecoration;

import y7.IdRes;
import y7.LayoutIds;

public class MultiFitBgColorFragment extends BaseFragment {

    private MultiFitActivity mActivity;
    private RecyclerView rvColor;
    private ColorAdapter colorAdapter;

    @Override
    protected int getViewLayoutId() {
        return LayoutIds.fragment_bg_list;
    }

    @Override
    protected boolean isRegisterAppBus() {
        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException for any other host; the adapter listener reads
        // multiFitConfigure through this field.
        mActivity = (MultiFitActivity) context;
    }

    @Override
    protected void onBindView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        rvColor = view.findViewById(IdRes.recycler_view);
        int spacing = DensityUtils.dp2px(mActivity, 8);
        rvColor.addItemDecoration(new SpaceItemDecoration(spacing));
        rvColor.setLayoutManager(new GridLayoutManager(mActivity, 7));
        colorAdapter = new ColorAdapter(mActivity, 1, ColorManager.getInstance(mActivity).getColors(), new ColorAdapter.SelectListener() {
            @Override
            public void onColorSelected(int position, int color) {
                mActivity.multiFitConfigure.setColorBg(color, false);
                mActivity.refreshBackground();
                // Posting the event is what moves the check mark, through onSelectedBg, rather
                // than a direct adapter call.
                EventBus.getDefault().post(new BackgroundChangeEvent());
            }

            @Override
            public int getSelectedColor() {
                // An Integer background not set through the picker is returned as the selected
                // swatch, for example red stays red. A picker color, or a non-color background
                // such as a gradient or bitmap, returns 0 instead.
                return mActivity.multiFitConfigure.getBgObject() instanceof Integer && !mActivity.multiFitConfigure.isPickerColor() ? (Integer) mActivity.multiFitConfigure.getBgObject() : 0;
            }
        });
        rvColor.setAdapter(colorAdapter);
        // Marks the current color as soon as the grid exists; the handler ignores its argument, so
        // null is passed.
        onSelectedBg(null);
    }

    @Subscribe
    public void onSelectedBg(BackgroundChangeEvent event) {
        colorAdapter.refreshAllCheckStates();
    }
}
