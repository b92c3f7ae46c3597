/*
 * Shows the gradient presets from ColorManager as a five-column grid of backgrounds for the
 * multi-fit layout. A tap stores the chosen GradientColorEntity on mActivity.multiFitConfigure,
 * refreshes the background and posts a BackgroundChangeEvent. The adapter reads the current
 * gradient back through getSelectedEntity, and onSelectedBg tells it to refresh its selection on
 * every such event. The host must be a MultiFitActivity, because onAttach casts the context.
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
import com.prisario.photoeditor.adapter.BgGradientAdapter;
import com.prisario.photoeditor.base.BaseFragment;
import com.lb.library.DensityUtils;

import event.BackgroundChangeEvent;

import java.util.List;

import bus.EventBus;

import gradient.ColorManager;
import gradient.GradientColorEntity;

import com.prisario.gallery.view.recyclerview.SpaceItemDecoration;

import y7.IdRes;
import y7.LayoutIds;

public class MultiFitBgGradientFragment extends BaseFragment {

    private MultiFitActivity mActivity;
    /**
     * Filled in onBindView before the adapter is built; the same list is handed to the adapter.
     */
    private List<GradientColorEntity> colorEntities;

    private BgGradientAdapter bgGradientAdapter;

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
        // Throws ClassCastException for any other host; the listener and ColorManager lookup use
        // this field.
        mActivity = (MultiFitActivity) context;
    }

    @Override
    protected void onBindView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        colorEntities = ColorManager.getInstance(mActivity).getGradientColors();

        RecyclerView rvColor = view.findViewById(IdRes.recycler_view);
        int spacing = DensityUtils.dp2px(mActivity, 8);
        rvColor.addItemDecoration(new SpaceItemDecoration(spacing));
        rvColor.setLayoutManager(new GridLayoutManager(mActivity, 5));
        bgGradientAdapter = new BgGradientAdapter(mActivity, colorEntities, new BgGradientAdapter.OnGradientSelectListener() {
            @Override
            public void onGradientSelected(int position, GradientColorEntity entity) {
                // The configure is the only record of the choice; the adapter learns it through
                // getSelectedEntity, not from the position passed here.
                mActivity.multiFitConfigure.setGradientBg(entity);
                mActivity.refreshBackground();
                EventBus.getDefault().post(new BackgroundChangeEvent());
            }

            @Override
            public GradientColorEntity getSelectedEntity() {
                // Whatever gradient the configure holds is reported as selected, so the mark
                // follows changes made from other background tabs once the event arrives.
                return mActivity.multiFitConfigure.getGradientColorEntity();
            }
        });
        rvColor.setAdapter(bgGradientAdapter);
        // Marks the current gradient as soon as the grid exists; the handler ignores its argument,
        // so null is passed.
        onSelectedBg(null);
    }

    @Subscribe
    public void onSelectedBg(BackgroundChangeEvent event) {
        bgGradientAdapter.refreshSelection();
    }
}
