/*
 * Builds a bottom panel for picking watermarks: a ViewPager2 of watermark groups with matching
 * tabs, a "none" button, and a row showing and editing the location. Groups arrive through
 * WatermarkDialogHelper.checkUpdate, and only results with priority 1 reach the pager adapter.
 * Picking an item, clearing it, or finishing the pending download passes the item to
 * WatermarkRenderer with the activity's watermark layout. The overlay registers on the EventBus
 * when the activity is created, and unregisters and cancels the update when it is destroyed;
 * location events refresh the location text.
 */
package com.prisario.camera.activity.camera.overlay;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.location.LocationManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.prisario.camera.activity.ActivityFuCamera;
import com.prisario.camera.activity.EditLocationActivity;
import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.activity.camera.adapter.WatermarkItemAdapter;
import com.prisario.camera.activity.camera.adapter.WatermarkPagerAdapter;
import com.prisario.camera.activity.camera.bottom.BaseBottomOverlay;
import com.prisario.camera.activity.camera.bottom.BottomOverlayManager;
import com.prisario.camera.model.ui.TakenButton;
import com.prisario.camera.watermarks.LocationChangedEvent;
import com.prisario.camera.watermarks.WatermarkGroup;
import com.prisario.camera.watermarks.WatermarkItem;
import com.prisario.camera.watermarks.WatermarkRenderer;
import app.camera.common.DialogStyles;
import com.lb.library.DensityUtils;
import com.lb.library.ScreenUtil;
import com.lb.library.ColorUtil2;
import com.lb.library.dialog.CommenMaterialDialog;
import com.lb.library.permission.PermissionUtil;
import com.lb.library.permission.PermissionRequest;

import app.camera.common.FuPreferences;
import app.config.LoadListener;
import app.config.LoadResult;
import app.device.LocationHelper;
import app.watermark.WatermarkDialogHelper;

import app.download.DownloadStateManager;

import bus.EventBus;

import ui.style.OverlayTheme;

import bus.Subscribe;

import java.util.List;

import photo.camera.beauty.makeup.camera.R;

public class WatermarkBottomOverlay extends BaseBottomOverlay implements
        WatermarkItemAdapter.WatermarkSelectListener, View.OnClickListener {
    private final LoadListener<List<WatermarkGroup>> mOnConfigResultListener = new LoadListener<List<WatermarkGroup>>() {
        @Override
        public void onLoaded(LoadResult<List<WatermarkGroup>> result) {
            // Results with any other priority are ignored.
            if (result.getPriority() == 1) {
                mWatermarkPagerAdapter.setGroups(result.getValue());
            }
        }
    };
    private ViewPager2 mWatermarkViewPager;
    private WatermarkPagerAdapter mWatermarkPagerAdapter;
    private TabLayout mTabLayout;
    private View mWatermarkNoneView;
    private TextView currentLocationTextView;

    public WatermarkBottomOverlay(BaseActivity context, BottomOverlayManager baseBottomHost, TakenButton takeButton) {
        super(context, baseBottomHost, takeButton);
    }

    @Override
    protected View createRootView() {
        View root = mActivity.getLayoutInflater().inflate(R.layout.layout_watermark_control, null);
        View container = root.findViewById(R.id.watermark_container);
        final ViewGroup.LayoutParams params = container.getLayoutParams();
        // Takes 60% of the screen height below the status bar; for example, 2000 and 80 give (1920
        // × 0.6) = 1152 px.
        params.height = (int) ((ScreenUtil.getScreenHeight(mActivity) - ScreenUtil.getStatusBarHeight(mActivity)) * 0.6f);
        container.setLayoutParams(params);

        currentLocationTextView = root.findViewById(R.id.current_location_text_view);
        View editLocationView = root.findViewById(R.id.edit_location);
        editLocationView.setOnClickListener(this);
        // The adapter also receives the edit-location view.
        mWatermarkPagerAdapter = new WatermarkPagerAdapter(mActivity, this, editLocationView);
        mWatermarkViewPager = root.findViewById(R.id.watermark_view_pager);
        mWatermarkViewPager.setAdapter(mWatermarkPagerAdapter);
        mWatermarkViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                WatermarkItem selectedWatermark;
                // The edit button appears only when the newly shown page holds the selection and
                // that item is editable; INVISIBLE keeps its space in the layout.
                if (position == mWatermarkPagerAdapter.getSelectedPosition()
                        && (selectedWatermark = mWatermarkPagerAdapter.getSelectedWatermark()) != null
                        && selectedWatermark.isEditable()) {
                    editLocationView.setVisibility(View.VISIBLE);
                } else {
                    editLocationView.setVisibility(View.INVISIBLE);
                }
            }
        });

        mTabLayout = root.findViewById(R.id.watermark_tab_layout);
        // Needs the adapter, pager and tab layout set above, since updateStrings attaches the tab
        // mediator and fills the location text.
        updateStrings();
        mWatermarkNoneView = root.findViewById(R.id.watermark_none);
        mWatermarkNoneView.setOnClickListener(this);
        // Starts disabled; onWatermarkItemSelected enables it once a watermark is chosen.
        mWatermarkNoneView.setEnabled(false);

        if (mTakeButton == null) {
            // With no take button, the space kept for it is removed.
            root.findViewById(R.id.take_button_space).setVisibility(View.GONE);
        }
        // Results are delivered to mOnConfigResultListener.
        WatermarkDialogHelper.checkUpdate(mActivity, mOnConfigResultListener);
        return root;
    }

    @Override
    public void explainTag(OverlayTheme overlayTheme, Object tag, View view) {
        super.explainTag(overlayTheme, tag, view);
        // Each tag gets its own coloring: the theme's bottom color, a dimmed white tint for the
        // none icon, white-to-tint tab colors, or fixed translucent backgrounds.
        if ("bottomBackground".equals(tag)) {
            view.setBackgroundColor(overlayTheme.getBottomOffset());
        } else if ("effectNoneView".equals(tag)) {
            ColorStateList stateList = ColorUtil2.createDimmedColorList(Color.WHITE, 0x4FFFFFFF);
            ImageViewCompat.setImageTintList((ImageView) view, stateList);
        } else if ("effectTabLayout".equals(tag)) {
            ColorStateList stateList = ColorUtil2.createColorStateList(Color.WHITE, overlayTheme.getTint());
            TabLayout tabLayout = (TabLayout) view;
            tabLayout.setTabIconTint(stateList);
            tabLayout.setTabTextColors(Color.WHITE, overlayTheme.getTint());
        } else if ("expandedBackground".equals(tag)) {
            view.setBackgroundColor(0x66000000);
        } else if ("dividerView".equals(tag)) {
            view.setBackgroundColor(0x1AFFFFFF);
        }
    }

    @Override
    protected int getOverlayType() {
        return 10;
    }

    @Override
    public int[] getTakeButtonLocation() {
        int[] r = new int[4];
        r[0] = DensityUtils.dp2px(mActivity, 48);
        r[1] = r[0];
        // 底部预留的空间
        r[2] = mNavigationHeight + DensityUtils.dp2px(mActivity, 8);
        r[3] = 255;
        return r;
    }

    public ViewPager2 getWatermarkViewPager() {
        return mWatermarkViewPager;
    }

    @Override
    public void onActivityCreated() {
        super.onActivityCreated();
        // Must be paired with the unregister in onActivityDestroyed so onDataChanged can receive
        // LocationChangedEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onActivityDestroyed() {
        super.onActivityDestroyed();
        EventBus.getDefault().unregister(this);
        WatermarkDialogHelper.cancelUpdate(mActivity);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.watermark_none) {
            // Clears the selection in the adapter and the renderer, which also disables this
            // button, then redraws the page holding the selection.
            mWatermarkPagerAdapter.setSelectedWatermark(null);
            onWatermarkItemSelected(null);
            mWatermarkPagerAdapter.refreshSelection(mWatermarkPagerAdapter.getSelectedPosition());
        } else if (id == R.id.edit_location) {
            // Without permission, permission is requested; with location services off, system
            // location settings open; otherwise the location editor opens.
            if (LocationHelper.getInstance().hasLocationPermission(mActivity)) {
                final LocationManager locationService = (LocationManager) mActivity.getSystemService(Context.LOCATION_SERVICE);
                if (LocationHelper.isLocationEnabled(locationService)) {
                    Intent intent = new Intent(mActivity, EditLocationActivity.class);
                    mActivity.startActivity(intent);
                } else {
                    // Devices with no activity for this action only log the error.
                    try {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        mActivity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                CommenMaterialDialog.DialogParams builder = DialogStyles.build(mActivity);
                builder.message = mActivity.getString(R.string.m_permissions_location_ask);
                // Requires the activity to be an ActivityFuCamera; both location permissions are
                // requested together with request code 246, and the dialog shows the explanation
                // message.
                PermissionRequest request = new PermissionRequest.Builder((ActivityFuCamera) mActivity,
                        246, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                        .setDialogParams(builder)
                        .build();
                PermissionUtil.requestPermissions(request);
            }
        }
    }

    @Subscribe
    public void onDataChanged(LocationChangedEvent event) {
        if (currentLocationTextView != null) {
            final String savedLocation = FuPreferences.getInstance().getString("EDIT_LOCATION", null);
            if (TextUtils.isEmpty(savedLocation)) {
                final String city = LocationHelper.getInstance().getCityName();
                if (city != null) {
                    currentLocationTextView.setText(mActivity.getString(R.string.current_location) + city);
                } else {
                    currentLocationTextView.setText(mActivity.getString(R.string.current_location));
                }
            } else {
                currentLocationTextView.setText(mActivity.getString(R.string.current_location) + savedLocation);
            }
        }
    }

    @Override
    public void onWatermarkItemSelected(WatermarkItem item) {
        mWatermarkNoneView.setEnabled(item != null);
        // Requires the activity to be an ActivityFuCamera; a null item is passed through as is.
        WatermarkRenderer.loadLayout(item, ((ActivityFuCamera) mActivity).getWaterMarkLayout());
    }

    @Override
    public void unziped(String filePath, int needApplyPosition) {
        WatermarkItem pendingWatermark = mWatermarkPagerAdapter.getPendingWatermark();
        // Only the archive of the pending watermark is applied; other finished downloads are
        // ignored.
        if (filePath.equals(DownloadStateManager.getZipPath(pendingWatermark))) {
            mWatermarkPagerAdapter.setSelectedWatermark(pendingWatermark);
            mWatermarkPagerAdapter.setSelectedPosition(pendingWatermark.getPagePosition());
            onWatermarkItemSelected(pendingWatermark);
            // When the item's page differs from needApplyPosition, both pages are refreshed, for
            // example page 2 and then page 0; otherwise that single page is refreshed once.
            if (pendingWatermark.getPagePosition() != needApplyPosition) {
                mWatermarkPagerAdapter.refreshSelection(pendingWatermark.getPagePosition());
            }
            mWatermarkPagerAdapter.refreshSelection(needApplyPosition);
        }
    }

    @Override
    public void updateStrings() {
        // Before createRootView this is null and nothing happens; each later call attaches a new
        // TabLayoutMediator so the tab titles are read again.
        if (mTabLayout != null) {
            mWatermarkPagerAdapter.notifyDataSetChanged();
            new TabLayoutMediator(mTabLayout, mWatermarkViewPager, new TabLayoutMediator.TabConfigurationStrategy() {
                @Override
                public void onConfigureTab(TabLayout.Tab tab, int position) {
                    tab.setText(mWatermarkPagerAdapter.getPageTitle(position));
                }
            }).attach();
            // Refreshes the location text using the same logic as a location event.
            onDataChanged(null);
        }
    }
}
