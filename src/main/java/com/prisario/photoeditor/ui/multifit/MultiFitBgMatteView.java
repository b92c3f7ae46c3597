/*
 * Shows a horizontal list of matte shaders as background choices for the multi-fit layout. A tap
 * applies the shader to MultiFitConfigure at once and refreshes the activity's background. attach
 * shows the panel, snapshots the current background parameters and highlights the matte already in
 * use. Cancel or back restores the snapshot, while confirm keeps the choice and tells
 * MultiFitBgView to mark the matte color as selected. attach must be called before onBackPressed,
 * because resetBgParams is only set there.
 */
package com.prisario.photoeditor.ui.multifit;

import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;

import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.adapter.BgMatteAdapter;
import com.prisario.photoeditor.entity.BgParams;
import com.prisario.photoeditor.utils.BubbleResources;
import com.prisario.photoeditor.view.multifit.MultiFitConfigure;
import com.lb.library.DensityUtils;

import com.prisario.gallery.view.recyclerview.SpaceItemDecoration;

import handler.BackPressHandler;

public class MultiFitBgMatteView implements View.OnClickListener, BackPressHandler {
    private MultiFitActivity mActivity;
    private MultiFitConfigure multiFitConfigure;
    private MultiFitBgView multiFitBgView;
    /**
     * Captured by attach and written back by onBackPressed while needReset is true.
     */
    private BgParams resetBgParams;
    /**
     * Cleared only by the confirm button, so that a following back press keeps the chosen matte
     * instead of restoring the snapshot.
     */
    private boolean needReset;
    /**
     * Index into BubbleResources.matteIds, or -1 when no matte is selected.
     */
    private int selectPosition = -1;
    private BgMatteAdapter bgMatteAdapter;
    private final View mView;

    public MultiFitBgMatteView(MultiFitActivity activity, final MultiFitConfigure multiFitConfigure, MultiFitBgView multiFitBgView) {
        this.mActivity = activity;
        this.multiFitConfigure = multiFitConfigure;
        this.multiFitBgView = multiFitBgView;
        mView = activity.getLayoutInflater().inflate(ResourceIdsPrimary.multiFitBgMatte, null);
        // Consume touches so they don't reach the views underneath
        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mView.findViewById(ResourceIds.cancelButton).setOnClickListener(this);
        mView.findViewById(ResourceIds.confirmButton).setOnClickListener(this);

        final RecyclerView recyclerView = mView.findViewById(ResourceIds.matteRecyclerView);
        int spacing = DensityUtils.dp2px(activity, 4);
        recyclerView.addItemDecoration(new SpaceItemDecoration(spacing, true, false));
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));

        // The adapter reads the highlight through getSelectedItem and reports taps through
        // onItemSelected.
        bgMatteAdapter = new BgMatteAdapter(activity, new BgMatteAdapter.SelectListener() {
            @Override
            public void onItemSelected(int position, int shaderId) {
                // The shader is applied as a live preview; it becomes permanent only if confirm
                // runs before the rollback in onBackPressed.
                multiFitConfigure.setShaderBg(shaderId);
                activity.refreshBackground();

                selectPosition = position;

            }

            @Override
            public int getSelectedItem() {
                return selectPosition;
            }
        });
        recyclerView.setAdapter(bgMatteAdapter);
    }

    public void attach(MultiFitPanelContainer panelContainer) {
        panelContainer.show(this, mView);
        resetBgParams = multiFitConfigure.getBgParams();
        needReset = true;
        // The loop has no break, so if matteIds held the same id twice the later index would win.
        // When nothing matches, selectPosition keeps whatever it held before.
        if (multiFitConfigure.getBgObject() instanceof Shader) {
            for (int i = 0; i < BubbleResources.matteIds.length; i++) {
                if (multiFitConfigure.getShaderDrawableId() == BubbleResources.matteIds[i]) {
                    selectPosition = i;
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (needReset) {
            multiFitConfigure.setBgParams(resetBgParams);
            mActivity.refreshBackground();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.confirmButton) {
            needReset = false;
            // MultiFitBgView is only updated when a matte was actually picked during this or an
            // earlier visit.
            if (selectPosition >= 0) {
                multiFitBgView.selectMatteColor();
            }
            mActivity.onBackPressed();
        } else if (id == ResourceIds.cancelButton) {
            mActivity.onBackPressed();
        }
    }
}
