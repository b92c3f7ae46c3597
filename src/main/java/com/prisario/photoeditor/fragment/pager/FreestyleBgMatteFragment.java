/*
 * Shows a five-column grid of matte backgrounds for the freestyle editor and keeps its check mark
 * in step with the background that is actually applied. A tap hands the item's drawable id to the
 * activity's parent view as a shader background and posts a BackgroundChangeEvent. The selection
 * is not stored on tap. Instead, onSelectedBg works out selectPosition from the view's current
 * shader, and the adapter reads it back through getSelectedItem. The host must be a
 * FreestyleActivity, because onAttach casts the context.
 */
package com.prisario.photoeditor.fragment.pager;

import bus.Subscribe;

import android.content.Context;
import android.graphics.Shader;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.adapter.BgMatteAdapter;
import com.prisario.photoeditor.base.BaseFragment;
import com.lb.library.DensityUtils;

import event.BackgroundChangeEvent;

import bus.EventBus;

import com.prisario.photoeditor.utils.BubbleResources;

import com.prisario.gallery.view.recyclerview.SpaceItemDecoration;

import y7.IdRes;
import y7.LayoutIds;

public class FreestyleBgMatteFragment extends BaseFragment {

    private FreestyleActivity mActivity;
    /**
     * Index into BubbleResources.matteIds of the matte currently applied, or -1 when the
     * background is not a shader; the adapter reads it through getSelectedItem.
     */
    private int selectPosition = -1;

    private BgMatteAdapter bgMatteAdapter;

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
        // Throws ClassCastException if the host is any other activity; onBindView and the listener
        // below depend on this field.
        mActivity = (FreestyleActivity) context;
    }

    @Override
    protected void onBindView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        RecyclerView rvColor = view.findViewById(IdRes.recycler_view);
        int spacing = DensityUtils.dp2px(mActivity, 8);
        rvColor.addItemDecoration(new SpaceItemDecoration(spacing));
        rvColor.setLayoutManager(new GridLayoutManager(mActivity, 5));
        bgMatteAdapter = new BgMatteAdapter(mActivity, new BgMatteAdapter.SelectListener() {
            @Override
            public void onItemSelected(int position, int drawableId) {
                // The selection is not updated here; selectPosition changes only when the posted
                // event comes back into onSelectedBg.
                mActivity.freestyleParentView.setShaderBg(drawableId);
                EventBus.getDefault().post(new BackgroundChangeEvent());
            }

            @Override
            public int getSelectedItem() {
                return selectPosition;
            }
        });
        rvColor.setAdapter(bgMatteAdapter);
        // Seeds the initial check mark from the view's current background; the handler never reads
        // its event argument, so null is passed.
        onSelectedBg(null);
    }

    @Subscribe
    public void onSelectedBg(BackgroundChangeEvent event) {
        if (mActivity.freestyleParentView.getBgObject() instanceof Shader) {
            // The loop has no break, so if a drawable id appears twice the last index wins. If the
            // shader id matches no entry, selectPosition keeps its previous value.
            for (int i = 0; i < BubbleResources.matteIds.length; i++) {
                if (mActivity.freestyleParentView.getShaderDrawableId() == BubbleResources.matteIds[i]) {
                    selectPosition = i;
                }
            }
        } else {
            selectPosition = -1;
        }

        bgMatteAdapter.refreshAllCheckStates();
    }
}
