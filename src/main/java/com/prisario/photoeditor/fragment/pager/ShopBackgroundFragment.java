/*
 * Lists the background groups offered by the shop in a vertical, spaced RecyclerView whose adapter
 * is built for resource category 0. Binding the view loads whatever resource config is already
 * available, then starts an online config refresh; each ResourceLoadedEvent from the app bus
 * repeats the load. loadDataInBackgroundThread supplies the parsed config, and onDataLoaded passes
 * its backgrounds to the adapter. When a screen returns request code 37 with RESULT_OK, the list
 * is redrawn and ShopActivity is told to use the group named in the result.
 */
package com.prisario.photoeditor.fragment.pager;

import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.onlineconfig.OnlineConfig;

import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.adapter.ShopResourcesAdapter;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.entity.ResourceBean;
import com.lb.library.DensityUtils;

import event.ResourceLoadedEvent;

import com.prisario.gallery.view.recyclerview.SpaceItemDecoration;

import bus.Subscribe;

public class ShopBackgroundFragment extends BaseFragment {
    /**
     * Created in onBindView; onActivityResult and onDataLoaded dereference it, so they depend on
     * the view having been bound first.
     */
    private ShopResourcesAdapter shopResourcesAdapter;

    @Override
    protected int getViewLayoutId() {
        return ResourceIdsPrimary.fragment_shop_resource;
    }

    @Override
    protected boolean isRegisterAppBus() {
        // Opting into app bus registration is what lets the @Subscribe method onResourceUpdate
        // receive ResourceLoadedEvent.
        return true;
    }

    @Override
    protected Object loadDataInBackgroundThread(Object from) {
        // May return null when no config is available yet; onDataLoaded ignores a null result.
        return OnlineConfig.parseResource();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result intent carries the chosen group name under "key_use_group", and the 0 passed
        // to useResource matches the category given to the adapter.
        if (requestCode == 37 && resultCode == Activity.RESULT_OK) {
            shopResourcesAdapter.refreshAllItems();
            ((ShopActivity) mActivity).useResource(0, data.getStringExtra("key_use_group"));
        }
    }

    @Override
    protected void onBindView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        RecyclerView recyclerView = view.findViewById(ResourceIds.recycler_view);
        shopResourcesAdapter = new ShopResourcesAdapter((ShopActivity) mActivity, this, 0);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false));
        int diver = DensityUtils.dp2px(mActivity, 8);
        recyclerView.addItemDecoration(new SpaceItemDecoration(diver, false, true, diver, diver));
        recyclerView.setAdapter(shopResourcesAdapter);
        // Called directly with a null event so already-available data is shown without waiting for
        // the online refresh; the handler never reads its argument.
        onResourceUpdate(null);
        OnlineConfig.loadResourceConfig();
    }

    @Override
    protected void onDataLoaded(Object from, Object data) {
        // Null data leaves the adapter's current groups in place.
        if (data == null) return;
        ResourceBean resourceBean = (ResourceBean) data;
        shopResourcesAdapter.setGroups(resourceBean.getBackgrounds());
    }

    @Subscribe
    public void onResourceUpdate(ResourceLoadedEvent loadedEvent) {
        // The event payload is ignored and the whole config is parsed again, so the list reflects
        // the latest state.
        loadData();
    }
}
