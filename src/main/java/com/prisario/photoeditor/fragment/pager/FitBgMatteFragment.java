/*
 * Shows a five-column grid of patterned shader backgrounds for the FitFragment's fit view. A
 * selection sets the shader and posts a BackgroundChangeEvent. onSelectedBg then works out which
 * index in BubbleResources.matteIds matches the view's shader drawable id, caches it in
 * selectPosition and refreshes the adapter. The adapter reads that cached index, so the grid's
 * highlight changes only when onSelectedBg runs.
 */
package com.prisario.photoeditor.fragment.pager;

import android.content.Context;
import android.graphics.Shader;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.adapter.BgMatteAdapter;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.fragment.FitFragment;
import com.lb.library.DensityUtils;

import bus.EventBus;

import com.prisario.gallery.view.recyclerview.SpaceItemDecoration;

import event.BackgroundChangeEvent;

import resource.IdRes;
import resource.LayoutIds;

import bus.Subscribe;

import com.prisario.photoeditor.utils.BubbleResources;

/**
 * Page of patterned shader backgrounds; the selection is the index of the view's shader drawable
 * id in BubbleResources.matteIds.
 */
public class FitBgMatteFragment extends BaseFragment {

    private PhotoEditorActivity mActivity;
    private FitFragment fitFragment;
    private BgMatteAdapter bgMatteAdapter;
    /**
     * Holds -1 when no matte is selected. It is written only by onSelectedBg.
     */
    private int selectPosition = -1;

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
        mActivity = (PhotoEditorActivity) context;
        fitFragment = (FitFragment) mActivity.getSupportFragmentManager().findFragmentById(IdRes.fit_fragment_container);
    }

    @Override
    protected void onBindView(View rootView, LayoutInflater inflater, Bundle savedInstanceState) {
        RecyclerView recyclerView = rootView.findViewById(IdRes.recycler_view);
        int spaceDecoration = DensityUtils.dp2px(mActivity, 8f);
        recyclerView.addItemDecoration(new SpaceItemDecoration(spaceDecoration));
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 5));
        bgMatteAdapter = new BgMatteAdapter(mActivity, new BgMatteAdapter.SelectListener() {
            @Override
            public void onItemSelected(int position, int shaderId) {
                // The adapter supplies the drawable id for the cell, and the view builds its
                // shader from it.
                fitFragment.fitView.setShaderBg(shaderId);
                EventBus.getDefault().post(new BackgroundChangeEvent());
            }

            @Override
            public int getSelectedItem() {
                // Returns the cached index and does not query the view, so it is only as current
                // as the last onSelectedBg call.
                return selectPosition;
            }
        });
        recyclerView.setAdapter(bgMatteAdapter);
        // Called with null at bind time so selectPosition and the check marks match the current
        // background.
        onSelectedBg(null);
    }

    @Subscribe
    public void onSelectedBg(BackgroundChangeEvent backgroundChangeEvent) {
        if (fitFragment.fitView.getBgObject() instanceof Shader) {
            // Scans every id with no break, so if an id appears twice the last matching index
            // wins.
            for (int i = 0; i < BubbleResources.matteIds.length; i++) {
                if (fitFragment.fitView.getShaderDrawableId() == BubbleResources.matteIds[i]) {
                    selectPosition = i;
                }
            }
        } else {
            // Any background that is not a Shader, such as a color, gradient or image, clears the
            // selection.
            selectPosition = -1;
        }
        // The adapter is refreshed after selectPosition is updated, so getSelectedItem returns the
        // new index.
        bgMatteAdapter.refreshAllCheckStates();
    }

}
