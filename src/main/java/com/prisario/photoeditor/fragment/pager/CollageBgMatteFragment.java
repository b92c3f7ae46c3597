/*
 * Lets the user pick a matte (shader) background for the collage from a five-column grid, and
 * keeps the grid's check mark in step with the collage's current background. A pick calls
 * setShaderBg on the activity's collage view and posts BackgroundChangeEvent. The handler for that
 * event recomputes selectPosition, which the adapter reads back through getSelectedItem.
 */
package com.prisario.photoeditor.fragment.pager;

import android.content.Context;
import android.graphics.Shader;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.adapter.BgMatteAdapter;
import com.prisario.photoeditor.base.BaseFragment;
import com.lb.library.DensityUtils;

import event.BackgroundChangeEvent;

import bus.EventBus;
import bus.Subscribe;

import com.prisario.gallery.view.recyclerview.SpaceItemDecoration;

import res.IdRes;
import res.LayoutIds;
import com.prisario.photoeditor.utils.BubbleResources;

public class CollageBgMatteFragment extends BaseFragment {

    private CollageActivity mActivity;
    private BgMatteAdapter bgMatteAdapter;
    /**
     * Index into BubbleResources.matteIds of the current matte, or -1 when the background is not a
     * Shader.
     */
    private int selectPosition = -1;

    @Override
    protected int getViewLayoutId() {
        return LayoutIds.fragment_collage_bg_matte;
    }

    @Override
    protected boolean isRegisterAppBus() {
        return true;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity = (CollageActivity) context;
    }

    @Override
    protected void onBindView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        RecyclerView recyclerView = view.findViewById(IdRes.recycler_view);
        int space = DensityUtils.dp2px(mActivity, 8);
        recyclerView.addItemDecoration(new SpaceItemDecoration(space));
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 5));
        bgMatteAdapter = new BgMatteAdapter(mActivity, new BgMatteAdapter.SelectListener() {
            @Override
            public void onItemSelected(int position, int matteBg) {
                mActivity.collageParentView.setShaderBg(matteBg);
                EventBus.getDefault().post(new BackgroundChangeEvent());
            }

            @Override
            public int getSelectedItem() {
                return selectPosition;
            }
        });
        recyclerView.setAdapter(bgMatteAdapter);
        onSelectedBg(null);
    }

    @Subscribe
    public void onSelectedBg(BackgroundChangeEvent backgroundChangeEvent) {
        // The selection is the index whose id equals the collage's shader drawable id; for
        // example, an id equal to matteIds[2] gives 2. If the background is a Shader but no id
        // matches, selectPosition keeps its previous value.
        if (mActivity.collageParentView.getBgObject() instanceof Shader) {
            for (int i = 0; i < BubbleResources.matteIds.length; i++) {
                if (mActivity.collageParentView.getShaderDrawableId() == BubbleResources.matteIds[i]) {
                    selectPosition = i;
                }
            }
        } else {
            selectPosition = -1;
        }
        // Refreshes all items so the adapter reads getSelectedItem again.
        bgMatteAdapter.refreshAllCheckStates();
    }
}
