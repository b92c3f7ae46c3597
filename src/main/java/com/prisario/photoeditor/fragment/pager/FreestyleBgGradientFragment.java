/*
 * Shows the gradient presets from ColorManager in a five-column grid and applies the one tapped to
 * the freestyle canvas. A choice is stored on freestyleParentView and announced with a
 * BackgroundChangeEvent. The adapter reads the selected entry back from the canvas, and the event
 * handler refreshes it. The grid therefore follows changes made from any background tab.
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
import com.prisario.photoeditor.adapter.BgGradientAdapter;
import com.prisario.photoeditor.base.BaseFragment;
import com.lb.library.DensityUtils;

import event.BackgroundChangeEvent;

import java.util.List;

import gradient.GradientColorEntity;
import gradient.ColorManager;

import res.IdRes;
import res.LayoutIds;

import bus.Subscribe;

import bus.EventBus;
import com.prisario.gallery.view.recyclerview.SpaceItemDecoration;

public class FreestyleBgGradientFragment extends BaseFragment {
    private FreestyleActivity mActivity;
    private BgGradientAdapter bgGradientAdapter;
    private List<GradientColorEntity> colorEntities;

    @Override
    protected int getViewLayoutId() {
        // Reuses the colour page layout, which supplies the recycler_view looked up in onBindView.
        return LayoutIds.fragment_pager_bg_color;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity = (FreestyleActivity) context;
    }

    @Override
    protected void onBindView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        // Fetched on each view build and kept in a field; the same list instance is handed to the
        // adapter.
        colorEntities = ColorManager.getInstance(mActivity).getGradientColors();
        RecyclerView rvGradient = view.findViewById(IdRes.recycler_view);
        int space = DensityUtils.dp2px(mActivity, 8);
        rvGradient.addItemDecoration(new SpaceItemDecoration(space));
        rvGradient.setLayoutManager(new GridLayoutManager(mActivity, 5));
        bgGradientAdapter = new BgGradientAdapter(mActivity, colorEntities, new BgGradientAdapter.OnGradientSelectListener() {
            @Override
            public GradientColorEntity getSelectedEntity() {
                return mActivity.freestyleParentView.getGradientColorEntity();
            }

            @Override
            public void onGradientSelected(int position, GradientColorEntity entity) {
                mActivity.freestyleParentView.setGradientBg(entity);
                EventBus.getDefault().post(new BackgroundChangeEvent());
            }
        });
        rvGradient.setAdapter(bgGradientAdapter);
        // Initial sync of the selected gradient with the canvas, since earlier events found no
        // adapter.
        onSelectedBg(null);
    }


    @Override
    protected boolean isRegisterAppBus() {
        return true;
    }

    @Subscribe
    public void onSelectedBg(BackgroundChangeEvent event) {
        bgGradientAdapter.refreshSelection();
    }
}
