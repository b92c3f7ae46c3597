/*
 * Lists the matte backgrounds in a five-column grid for the multi-fit editor and keeps the marked
 * cell in step with the activity's current background. Picking a cell stores its drawable id as
 * the shader background in multiFitConfigure, redraws the background and posts a
 * BackgroundChangeEvent. onSelectedBg answers that event by recomputing selectPosition, which the
 * adapter reads through getSelectedItem.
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

import bus.Subscribe;

import bus.EventBus;

import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.adapter.BgMatteAdapter;
import com.prisario.photoeditor.base.BaseFragment;
import com.lb.library.DensityUtils;

import com.prisario.gallery.view.recyclerview.SpaceItemDecoration;

import event.BackgroundChangeEvent;

import resource.IdRes;
import resource.LayoutIds;

import com.prisario.photoeditor.utils.BubbleResources;

public class MultiFitBgMatteFragment extends BaseFragment {

    private MultiFitActivity mActivity;
    private BgMatteAdapter bgMatteAdapter;
    /**
     * Index into BubbleResources.matteIds of the marked matte, or -1 when no matte is marked.
     */
    private int selectPosition = -1;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity = (MultiFitActivity) context;
    }

    @Override
    protected int getViewLayoutId() {
        return LayoutIds.fragment_multi_fit_bg_matte;
    }

    @Override
    protected boolean isRegisterAppBus() {
        return true;
    }

    @Override
    protected void onBindView(View rootView, LayoutInflater inflater, Bundle savedInstanceState) {
        RecyclerView recyclerView = rootView.findViewById(IdRes.recycler_view);
        int space = DensityUtils.dp2px(mActivity, 8f);
        recyclerView.addItemDecoration(new SpaceItemDecoration(space));
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 5));
        recyclerView.setAdapter(bgMatteAdapter = new BgMatteAdapter(mActivity, new BgMatteAdapter.SelectListener() {
            @Override
            public void onItemSelected(int index, int drawableId) {
                mActivity.multiFitConfigure.setShaderBg(drawableId);
                mActivity.refreshBackground();
                EventBus.getDefault().post(new BackgroundChangeEvent());
            }

            @Override
            public int getSelectedItem() {
                return selectPosition;
            }
        }));
        // Runs after setAdapter so the new adapter starts with the current background's cell
        // marked.
        onSelectedBg(null);
    }

    @Subscribe
    public void onSelectedBg(BackgroundChangeEvent event) {
        // Only a Shader background can match a matte; any other background object sets the
        // selection to -1.
        if (mActivity.multiFitConfigure.getBgObject() instanceof Shader) {
            // Scans every entry without stopping, so if an id appears twice the last matching
            // index is kept.
            for (int i = 0; i < BubbleResources.matteIds.length; i++) {
                if (mActivity.multiFitConfigure.getShaderDrawableId() == BubbleResources.matteIds[i]) {
                    selectPosition = i;
                }
            }
        } else {
            selectPosition = -1;
        }
        // The adapter re-reads selectPosition through getSelectedItem when it refreshes its check
        // states.
        bgMatteAdapter.refreshAllCheckStates();
    }

}
