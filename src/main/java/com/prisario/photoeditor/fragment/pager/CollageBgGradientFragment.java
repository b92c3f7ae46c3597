/*
 * Offers gradient collage backgrounds in a five-column grid built from the list that ColorManager
 * returns. The adapter reads the current choice from collageParentView through the listener. A tap
 * stores the chosen entity there and posts BackgroundChangeEvent, and onSelectedBg then refreshes
 * the highlighted cell in this tab and in any other subscribed tab.
 */
package com.prisario.photoeditor.fragment.pager;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.adapter.BgGradientAdapter;
import com.prisario.photoeditor.base.BaseFragment;
import com.lb.library.DensityUtils;

import com.prisario.gallery.view.recyclerview.SpaceItemDecoration;

import event.BackgroundChangeEvent;

import java.util.List;

import gradient.GradientColorEntity;
import gradient.ColorManager;

import res.IdRes;
import res.LayoutIds;

import bus.Subscribe;

import bus.EventBus;

public class CollageBgGradientFragment extends BaseFragment {
    private CollageActivity mActivity;
    /**
     * Loaded in onBindView and handed to the adapter, which shows one cell per entry.
     */
    private List<GradientColorEntity> colorEntities;
    private BgGradientAdapter bgGradientAdapter;

    @Override
    protected int getViewLayoutId() {
        return LayoutIds.fragment_recycler_view;
    }

    @Override
    protected boolean isRegisterAppBus() {
        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mActivity = (CollageActivity) context;
    }

    @Override
    protected void onBindView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        colorEntities = ColorManager.getInstance(mActivity).getGradientColors();
        RecyclerView rvGradient = view.findViewById(IdRes.recycler_view);
        int padding = DensityUtils.dp2px(mActivity, 8);
        rvGradient.addItemDecoration(new SpaceItemDecoration(padding));
        rvGradient.setLayoutManager(new GridLayoutManager(mActivity, 5));
        bgGradientAdapter = new BgGradientAdapter(mActivity, colorEntities, new BgGradientAdapter.OnGradientSelectListener() {
            @Override
            public GradientColorEntity getSelectedEntity() {
                // The selection is read from the view on each call instead of being kept here, so
                // changes made in other tabs show up after a refresh.
                return mActivity.collageParentView.getGradientColorEntity();
            }

            @Override
            public void onGradientSelected(int position, GradientColorEntity entity) {
                mActivity.collageParentView.setGradientBg(entity);
                // Posting the event instead of refreshing this adapter directly lets the blur and
                // color tabs, which subscribe to the same event, refresh their own selection too.
                EventBus.getDefault().post(new BackgroundChangeEvent());
            }
        });
        rvGradient.setAdapter(bgGradientAdapter);
        // Marks the starting selection by calling the subscriber directly with a null event.
        onSelectedBg(null);
    }

    @Subscribe
    public void onSelectedBg(BackgroundChangeEvent event) {
        bgGradientAdapter.refreshSelection();
    }
}
