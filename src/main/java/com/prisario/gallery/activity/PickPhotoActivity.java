/*
 * Hosts a two-tab picker, with an image page and an album page in a ViewPager under a tab strip,
 * and relays a pick made in PickImageActivity back to whoever opened this screen. Storage
 * permission is requested here rather than by the base class. Each path that ends with the
 * permission held refreshes AlbumManager, while a refusal seen in onActivityResult closes the
 * screen. Theme colours go to the tab strip at bind time and again on each theme change.
 */
package com.prisario.gallery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.prisario.gallery.adapter.HomePagerAdapter;
import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.dialog.ThemedDialogs;
import com.prisario.gallery.module.home.HomePageItem;
import com.prisario.gallery.module.home.PickAlbumPageItem;
import com.prisario.gallery.module.home.PickPageItem;
import com.prisario.gallery.view.CustomToolbarLayout;
import com.prisario.gallery.view.viewpager.MyViewPager;
import com.prisario.gallery.view.viewpager.PagerSlidingTabStrip;
import com.lb.library.AndroidUtil;
import com.lb.library.permission.PermissionRequest;
import com.lb.library.permission.PermissionUtil;

import java.util.ArrayList;
import java.util.List;

import app.database.AlbumManager;
import theme.GalleryTheme;
import skin.Theme;
import skin.ThemeManager;

import photo.camera.beauty.makeup.camera.R;

public class PickPhotoActivity extends BaseActivity {
    private PagerSlidingTabStrip mMainTabTitle;
    private MyViewPager mMainViewPager;
    private List<HomePageItem> mViews;

    private void initData() {
        HomePageItem pickPageItem = new PickPageItem(this);
        HomePageItem pickAlbumPageItem = new PickAlbumPageItem(this);
        // Page order must match the title order below: index 0 is the picture page and index 1 the
        // albums page.
        this.mViews = new ArrayList(2);
        this.mViews.add(pickPageItem);
        this.mViews.add(pickAlbumPageItem);
        List arrayList = new ArrayList(2);
        arrayList.add(getString(R.string.picture));
        arrayList.add(getString(R.string.albums));
        HomePagerAdapter homePagerAdapter = new HomePagerAdapter(this.mViews, arrayList);
        // A limit of 2 keeps both pages alive whichever tab is shown.
        this.mMainViewPager.setOffscreenPageLimit(2);
        this.mMainViewPager.setAdapter(homePagerAdapter);
        this.mMainTabTitle.setViewPager(this.mMainViewPager);
        // Request code 2000 is the same code onActivityResult checks to re-test the permission.
        if (!PermissionUtil.hasPermissions(this, BaseActivity.getStoragePermissions())) {
            PermissionUtil.requestPermissions(new PermissionRequest.Builder(this, 2000, BaseActivity.getStoragePermissions()).setDialogParams(ThemedDialogs.createThemedDialogBuilder(this)).build());
        } else {
            AlbumManager.getInstance().refresh();
        }
    }

    protected boolean autoCheckPermission() {
        // Returning false leaves the permission check to initData.
        return false;
    }

    protected void bindView(View view, Bundle bundle) {
        super.bindView(view, bundle);
       ((CustomToolbarLayout) findViewById(R.id.custom_toolbar_layout)).attachToActivity(this, R.string.select_photo);
        this.mMainTabTitle = (PagerSlidingTabStrip) findViewById(R.id.main_tab_title);
        this.mMainViewPager = (MyViewPager) findViewById(R.id.main_viewpager);
        initData();
        // Must run after mMainTabTitle is assigned, because onThemeChanged colours it.
        onThemeChanged(ThemeManager.getInstance().getTheme());
    }

    protected int getLayoutId() {
        return R.layout.activity_pick;
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 5 with RESULT_OK comes from PickImageActivity; its result intent is forwarded
        // unchanged so the original caller gets the picked image.
        if (requestCode == 5 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            AndroidUtil.end(this);
        } else if (requestCode == 2000) {
            if (PermissionUtil.hasPermissions(this, BaseActivity.getStoragePermissions())) {
                AlbumManager.getInstance().refresh();
            } else {
                finish();
            }
        }
    }

    protected void onDestroy() {
        // Each page is detached before the base class tears down.
        for (HomePageItem homePageItem : this.mViews) {
            homePageItem.detachFromParent();
        }
        super.onDestroy();
    }

    public void onPermissionsGranted(int i, List<String> list) {
        // A grant is checked again against the full storage permission set; if any permission is
        // still missing, it is handled as a denial.
        if (!PermissionUtil.hasPermissions(this, BaseActivity.getStoragePermissions())) {
            onPermissionsDenied(i, list);
        } else {
            AlbumManager.getInstance().refresh();
        }
    }

    public void onThemeChanged(Theme theme) {
        super.onThemeChanged(theme);
        // The cast assumes the current theme is a GalleryTheme; any other Theme type would throw
        // ClassCastException.
        GalleryTheme galleryTheme = (GalleryTheme) theme;
        // The accent colour is passed to both the tab text call and the indicator, while the
        // theme's text colour goes only to the tab text.
        this.mMainTabTitle.setTabTextColor(galleryTheme.currentAccentColor(), galleryTheme.getTextColor());
        this.mMainTabTitle.setIndicatorColor(galleryTheme.currentAccentColor());
    }
}
