/*
 * Shows the aspect ratios from BubbleResources in a horizontal list and applies the tapped one to
 * the fit fragment. The fragment holds the current ratio: the adapter asks isChecked for each
 * item, and refreshChecks redraws the checks after each change. The entry at position 0 is a
 * custom ratio, which is edited in a dialog before it is applied.
 */
package com.prisario.photoeditor.ui.fit;

import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.adapter.RatioAdapter;
import com.prisario.photoeditor.dialog.DialogCustomRatio;
import com.prisario.photoeditor.entity.RatioEntity;
import com.prisario.photoeditor.fragment.FitFragment;
import com.prisario.photoeditor.utils.BubbleResources;
import com.lb.library.ClickGuard;

public class FitRatioView {

    private PhotoEditorActivity activity;
    private FitFragment fragment;

    private View rootView;
    private RatioAdapter ratioAdapter;

    public FitRatioView(PhotoEditorActivity activity, FitFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
        this.rootView = activity.getLayoutInflater().inflate(ResourceIdsPrimary.fit_ratio_view, null);
        RecyclerView recyclerView = rootView.findViewById(ResourceIds.ratio_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.activity, RecyclerView.HORIZONTAL, false));
        this.ratioAdapter = new RatioAdapter(this.activity, BubbleResources.getRatios(this.activity), new RatioAdapter.RatioListener() {
            @Override
            public void onItemSelected(RatioEntity entity) {
                // Position 0 is the custom ratio entry
                if (entity.getPosition() == 0) {
                    // If the custom entry is not the current ratio, the dialog opens at 1:1. If it
                    // is already current, the dialog opens with the width and height set last
                    // time, for example 3 and 2.
                    if (!FitRatioView.this.fragment.getCurrentRatio().equals(entity)) {
                        entity.setWidth(1.0f);
                        entity.setHeight(1.0f);
                    }
                    showCustomRatioDialog(entity);
                } else if (!FitRatioView.this.fragment.getCurrentRatio().equals(entity)) {
                    FitRatioView.this.fragment.setRatio(entity);
                    FitRatioView.this.ratioAdapter.refreshChecks();
                }
            }

            @Override
            public boolean isChecked(RatioEntity entity) {
                return FitRatioView.this.fragment.getCurrentRatio().equals(entity);
            }
        });
        recyclerView.setAdapter(ratioAdapter);
    }

    /**
     * The dialog is only shown when ClickGuard.canClick allows it.
     */
    private void showCustomRatioDialog(final RatioEntity entity) {
        if (ClickGuard.canClick()) {
            DialogCustomRatio create = DialogCustomRatio.create(entity);
            create.setListener(new DialogCustomRatio.OnRatioSetListener() {
                @Override
                public void onRatioSet(float w, float h) {
                    // Writes into the same entity from the list, so the custom entry keeps these
                    // values for the next time it is tapped. refreshChecks runs after setRatio so
                    // that isChecked sees the new current ratio.
                    entity.setWidth(w);
                    entity.setHeight(h);
                    fragment.setRatio(entity);
                    ratioAdapter.refreshChecks();
                }
            });
            create.show(this.activity.getSupportFragmentManager(), DialogCustomRatio.class.getSimpleName());
        }
    }

    /**
     * Adds the root view. bringToFront expects the view to already be in the same container.
     */
    public void attachTo(FrameLayout container) {
        container.addView(rootView);
    }

    public void bringToFront(FrameLayout container) {
        container.bringChildToFront(rootView);
    }

}
