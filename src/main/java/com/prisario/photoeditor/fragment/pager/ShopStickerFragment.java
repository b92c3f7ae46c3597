/*
 * Lists the shop's sticker groups in a vertical list. Binding builds the adapter for resource type
 * 1, loads the parsed resource config at once, and asks OnlineConfig to reload it. Every
 * ResourceLoadedEvent on the app bus repeats the load, and onDataLoaded puts the sticker groups
 * into the adapter. A successful result for request 37 refreshes every item and passes the
 * returned group to the shop activity.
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

/**
 * Shop page that lists sticker groups (resource type 1); it reloads when the resource list is loaded again.
 */
public class ShopStickerFragment extends BaseFragment {
    private ShopResourcesAdapter shopResourcesAdapter;

    @Override
    protected int getViewLayoutId() {
        return ResourceIdsPrimary.fragment_shop_resource;
    }

    @Override
    protected boolean isRegisterAppBus() {
        // Registering on the app bus is what lets onResourceUpdate receive ResourceLoadedEvent.
        return true;
    }

    @Override
    protected Object loadDataInBackgroundThread(Object from) {
        // Parses the resource config as stored now. A null result is ignored by onDataLoaded, so
        // the list keeps what it showed.
        return OnlineConfig.parseResource();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On an OK result for request 37 the items are refreshed first. The group named under
        // "key_use_group" is then used with type 1, the same type the adapter was built with.
        if (requestCode == 37 && resultCode == Activity.RESULT_OK) {
            shopResourcesAdapter.refreshAllItems();
            ((ShopActivity) mActivity).useResource(1, data.getStringExtra("key_use_group"));
        }
    }

    @Override
    protected void onBindView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        RecyclerView recyclerView = view.findViewById(ResourceIds.recycler_view);
        shopResourcesAdapter = new ShopResourcesAdapter((ShopActivity) mActivity, this, 1);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false));
        // The 8dp gap is converted to pixels once and reused for the spacing between items and for
        // both edges.
        int diver = DensityUtils.dp2px(mActivity, 8);
        recyclerView.addItemDecoration(new SpaceItemDecoration(diver, false, true, diver, diver));
        recyclerView.setAdapter(shopResourcesAdapter);
        // Loads what is already stored, so the list fills before the online config answers.
        onResourceUpdate(null);
        OnlineConfig.loadResourceConfig();
    }

    @Override
    protected void onDataLoaded(Object from, Object data) {
        if (data != null) {
            // Only the sticker part of the parsed resources goes into this page.
            shopResourcesAdapter.setGroups(((ResourceBean) data).getStickers());
        }
    }

    @Subscribe
    public void onResourceUpdate(ResourceLoadedEvent loadedEvent) {
        loadData();
    }
}
