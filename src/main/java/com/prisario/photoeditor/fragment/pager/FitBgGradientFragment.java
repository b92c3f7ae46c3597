/*
 * Shows a five-column grid of gradient presets from ColorManager and applies the chosen one as the
 * background of the FitFragment's fit view. A selection posts a BackgroundChangeEvent, and
 * onSelectedBg answers it by refreshing the adapter's highlight. The highlight is read back from
 * the view, so the grid shows whatever gradient the view currently holds.
 */
package com.prisario.photoeditor.fragment.pager;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.adapter.BgGradientAdapter;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.fragment.FitFragment;
import com.lb.library.DensityUtils;

import bus.EventBus;

import com.prisario.gallery.view.recyclerview.SpaceItemDecoration;

import event.BackgroundChangeEvent;

import java.util.List;

import gradient.ColorManager;
import gradient.GradientColorEntity;

import resource.IdRes;
import resource.LayoutIds;

import bus.Subscribe;

public class FitBgGradientFragment extends BaseFragment {

    private PhotoEditorActivity mActivity;
    private FitFragment fitFragment;
    private BgGradientAdapter bgGradientAdapter;
    private List<GradientColorEntity> gradientColorEntities;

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
        // The same list is handed to the adapter, which draws each entry as one cell.
        gradientColorEntities = ColorManager.getInstance(mActivity).getGradientColors();
        RecyclerView recyclerView = rootView.findViewById(IdRes.recycler_view);
        int spaceDecoration = DensityUtils.dp2px(mActivity, 8f);
        recyclerView.addItemDecoration(new SpaceItemDecoration(spaceDecoration));
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 5));
        bgGradientAdapter = new BgGradientAdapter(mActivity, gradientColorEntities, new BgGradientAdapter.OnGradientSelectListener() {
            @Override
            public void onGradientSelected(int position, GradientColorEntity colorEntity) {
                // The view is updated before the event is posted, so subscribers that read the
                // view see the new gradient.
                fitFragment.fitView.setGradientBg(colorEntity);
                EventBus.getDefault().post(new BackgroundChangeEvent());
            }

            @Override
            public GradientColorEntity getSelectedEntity() {
                // The selection comes from the view instead of a local field, so a background set
                // by another page clears this highlight when the grid refreshes.
                return fitFragment.fitView.getGradientColorEntity();
            }
        });
        recyclerView.setAdapter(bgGradientAdapter);
        // Called with null at bind time so the first render shows the gradient that is already
        // applied.
        onSelectedBg(null);
    }

    @Subscribe
    public void onSelectedBg(BackgroundChangeEvent backgroundChangeEvent) {
        bgGradientAdapter.refreshSelection();
    }
}
