/*
 * Presents sticker groups as pages of a ViewPager2 with a linked TabLayout and a "none" button,
 * and sends picks to a StickerController chosen by mDataForPage. Groups load asynchronously
 * through StickerLoader. Only results with priority 1 are used, and they are shown no earlier than
 * 300 ms after the root view was built. On the first load, a sticker handed in through
 * KEY_START_FOR_EFFECT that was not ready is passed to the controller and downloaded, and the
 * pager jumps to the page for category. EventBus handlers, registered from activity creation to
 * destruction, keep the custom group, downloaded items, the group list and the "none" button in
 * step.
 */
package com.prisario.camera.activity.camera.bottom;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.ImageViewCompat;
import androidx.viewpager2.widget.ViewPager2;

import app.camera.common.FuPreferences;
import app.config.LoadResult;
import app.beauty.BeautyDataHelper;
import app.controller.SegmentStickerList;
import app.controller.StickerController;
import app.velmetro.StickerGroupList;
import app.velmetro.StickerLoader;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.activity.camera.adapter.EffectGroupAdapter;
import com.prisario.camera.model.download.DownloadEvent;
import com.prisario.camera.model.download.StickerDownloads;
import com.prisario.camera.model.ui.TakenButton;
import com.prisario.face.entity.StickerItem;
import com.lb.library.ClickGuard;
import com.lb.library.DensityUtils;
import com.lb.library.KeyValueStore;
import com.lb.library.ListUtil;
import com.lb.library.ColorUtil2;
import com.lb.library.ScreenUtil;
import com.lb.library.ViewUtil;

import effect.StickerGroup;

import java.util.List;

import bus.EventBus;

import photo.camera.beauty.makeup.camera.R;

import event.FuStickerChangedEvent;
import event.SegmentStickersChangedEvent;

import bus.Subscribe;

import app.event.StickerGroupListChangedEvent;

import app.beauty.StickerListHelper;

import ui.style.OverlayTheme;

public class StickerBottomOverlay extends BaseBottomOverlay {

    private ViewPager2 viewPager;
    private EffectGroupAdapter adapter;
    private TabLayout tabLayout;
    /**
     * True only for a scroll that began as a user drag from idle; the tab listener reads it to
     * decide whether to scroll the pager smoothly.
     */
    private boolean pagerDragging;
    private View noneView;
    private String category = "none";
    /**
     * Holds a sticker from KEY_START_FOR_EFFECT whose download state was not 3, until the first
     * group load starts its download.
     */
    private StickerItem pendingItem;
    private long lastLoadTime;

    private final StickerController stickerController;
    /**
     * Field initializers run after the super constructor, so mDataForPage already holds what the
     * base class set. Page 0 always uses -1; other pages use the stored "resize" value, which is
     * passed to StickerLoader.
     */
    private final int resizeIndex = mDataForPage == 0 ? -1 : FuPreferences.getInstance().getInt("resize", 0);
    /**
     * Bound to the main looper so delayed group display runs on the UI thread. It is also the only
     * handler cleared in onGroupsResult, which drops an older pending display.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public StickerBottomOverlay(BaseActivity activity, BottomOverlayManager bottomOverlayManager, TakenButton takenButton) {
        super(activity, bottomOverlayManager, takenButton);
        stickerController = BeautyDataHelper.getInstance().getSlotSticker(mDataForPage);
        adapter = new EffectGroupAdapter(mActivity, stickerController, this::onStickerClicked);
    }

    private void onStickerClicked(StickerItem stickerItem, View v, int group) {
        // ClickGuard throttles rapid taps. User clicks pass true to selectSticker, while restoring
        // a handed-in sticker passes false.
        if (ClickGuard.canClick()) {
            stickerController.selectSticker(stickerItem, true);
        }
    }

    @Override
    public void attachToWindow(FrameLayout layout, boolean animate) {
        super.attachToWindow(layout, animate);
        // The store is first read with false. It is called again with true only when the value
        // turned out to be a StickerItem.
        Object tag = KeyValueStore.get("KEY_START_FOR_EFFECT", false);
        if (tag instanceof StickerItem) {
            final StickerItem stickerItem = (StickerItem) tag;
            KeyValueStore.get("KEY_START_FOR_EFFECT", true);
            int state = StickerDownloads.getDownloadState(stickerItem);
            // Only state 3 is applied right away, posted to the layout so it runs after attaching.
            // Any other state is deferred through pendingItem.
            if (state == 3) {
                layout.post(() -> applyStickerItem(stickerItem));
            } else {
                pendingItem = stickerItem;
            }
        }
    }

    private void applyStickerItem(StickerItem stickerItem) {
        stickerController.selectSticker(stickerItem, false);
    }

    @Override
    protected View createRootView() {
        View rootView = mActivity.getLayoutInflater().inflate(R.layout.layout_sticker_control, null);
        View stickerContainer = rootView.findViewById(R.id.sticker_container);
        ViewGroup.LayoutParams params = stickerContainer.getLayoutParams();
        float h = ScreenUtil.getScreenHeight(mActivity) - ScreenUtil.getStatusBarHeight(mActivity);
        // The container takes 60% of the screen height minus the status bar. For example, 2400 -
        // 100 = 2300 gives 1380 px.
        params.height = (int) (0.6f * h);
        stickerContainer.setLayoutParams(params);

        viewPager = rootView.findViewById(R.id.effect_view_pager);
        viewPager.setAdapter(adapter);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            private int lastState = ViewPager2.SCROLL_STATE_IDLE;

            @Override
            public void onPageScrollStateChanged(int state) {
                // pagerDragging is decided only when leaving idle, so the settling that follows a
                // drag keeps the flag. Returning to idle clears it.
                if (lastState == ViewPager2.SCROLL_STATE_IDLE) {
                    pagerDragging = (state == ViewPager2.SCROLL_STATE_DRAGGING);
                }
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    pagerDragging = false;
                }
                lastState = state;
            }
        });
        tabLayout = rootView.findViewById(R.id.effect_tab_layout);
        noneView = rootView.findViewById(R.id.effect_none);
        noneView.setOnClickListener(this::clearSticker);
        // Without a take button, its reserved space is removed.
        if (mTakeButton == null) {
            rootView.findViewById(R.id.take_button_space).setVisibility(View.GONE);
        }
        // The 300 ms minimum in onGroupsResult is measured from this moment. Later reloads do not
        // reset it, so their results usually show at once.
        lastLoadTime = SystemClock.elapsedRealtime();
        loadGroups(true);
        return rootView;
    }

    private void clearSticker(View v) {
        stickerController.resetStickerIfEmpty();
    }

    private void loadGroups(boolean firstLoad) {
        StickerLoader.loadCategories(mActivity, resizeIndex, result -> onGroupsResult(firstLoad, result));
    }

    private void onGroupsResult(boolean firstLoad, LoadResult result) {
        // Results with any priority other than 1 are dropped entirely.
        if (result.getPriority() != 1) {
            return;
        }
        StickerGroupList groupList = (StickerGroupList) result.getValue();
        List<StickerGroup> groups = groupList.getGroups();
        handler.removeCallbacksAndMessages(null);
        long elapsed = SystemClock.elapsedRealtime() - lastLoadTime;
        // keep a minimum delay of 300 ms after the view was created before showing the groups
        long delay = Math.max(0L, 300 - elapsed);
        if (delay > 0) {
            handler.postDelayed(() -> postDisplayGroups(firstLoad, groups), delay);
        } else {
            showGroups(firstLoad, groups);
        }
    }

    private void postDisplayGroups(boolean firstLoad, List<StickerGroup> groups) {
        showGroups(firstLoad, groups);
    }

    private void showGroups(boolean firstLoad, List<StickerGroup> groups) {
        // The deferred sticker is consumed only on the first load and cleared, so reloads never
        // restart its download.
        if (firstLoad && pendingItem != null) {
            stickerController.setPendingItem(pendingItem);
            StickerDownloads.startDownload(mActivity, pendingItem, null);
            pendingItem = null;
        }
        adapter.setGroups(groups);
        // Rebuilds the tabs for the new groups, because the mediator is attached without
        // auto-refresh.
        updateStrings();
        if (firstLoad) {
            // Only the first load moves the pager to the page for category; the move is posted so
            // the adapter change is applied first. Reloads keep the current page.
            int index = StickerListHelper.indexOfSticker(groups, category);
            viewPager.post(() -> selectPage(index));
        } else {
            refreshNoneState();
        }
    }

    private void selectPage(int index) {
        viewPager.setCurrentItem(index, false);
    }

    @Override
    public void explainTag(OverlayTheme theme, Object tag, View view) {
        super.explainTag(theme, tag, view);
        if ("bottomBackground".equals(tag)) {
            view.setBackgroundColor(theme.getBottomOffset());
        } else if ("effectNoneView".equals(tag)) {
            // The tint covers the none icon in its enabled and disabled states; refreshNoneState
            // toggles that state.
            ColorStateList tintList = ColorUtil2.createDimmedColorList(0xFFFFFFFF, 0x4FFFFFFF);
            ImageViewCompat.setImageTintList((ImageView) view, tintList);
        } else if ("effectTabLayout".equals(tag)) {
            ColorStateList tintList = ColorUtil2.createColorStateList(0xFFFFFFFF, theme.getTint());
            TabLayout tabLayout = (TabLayout) view;
            tabLayout.setTabIconTint(tintList);
            tabLayout.setTabTextColors(0xFFFFFFFF, theme.getTint());
        } else if ("expandedBackground".equals(tag)) {
            ViewUtil.setBackground(view, theme.createBackground(getOverlayType()));
        } else if ("dividerView".equals(tag)) {
            view.setBackgroundColor(0x1affffff);
        }
    }

    @Override
    protected int getOverlayType() {
        return 2;
    }

    @Override
    public int[] getTakeButtonLocation() {
        // Returns the four entries TakenButtonAnimator expects as width, height, bottom margin and
        // alpha: a 48 dp square button, 8 dp above the navigation height, fully opaque.
        int size = DensityUtils.dp2px(mActivity, 48.0f);
        return new int[]{
                size,
                size,
                DensityUtils.dp2px(mActivity, 8.0f) + mNavigationHeight,
                255
        };
    }

    @Override
    public void onActivityCreated() {
        super.onActivityCreated();
        // Registration is paired with the unregister in onActivityDestroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onActivityDestroyed() {
        super.onActivityDestroyed();
        EventBus.getDefault().unregister(this);
        // Stops loader work for this activity so no group result arrives after destruction.
        StickerLoader.cancelTasks(mActivity);
    }

    @Subscribe
    public void onSegmentStickersChanged(SegmentStickersChangedEvent event) {
        // Edits the adapter's group list in place. If no group is named "Custom", nothing changes.
        List<StickerGroup> groups = adapter.getGroups();
        int index = ListUtil.indexOf(groups, StickerBottomOverlay::isCustomGroup);
        if (index != -1) {
            SegmentStickerList stickerHelper = BeautyDataHelper.getInstance().getStickerHelper();
            groups.get(index).setItems(stickerHelper.getStickerItems(true));
            adapter.notifyItemChanged(index);
        }
    }

    private static boolean isCustomGroup(StickerGroup group) {
        return "Custom".equals(group.getName());
    }

    @Subscribe
    public void onStickerItemChanged(FuStickerChangedEvent event) {
        refreshNoneState();
        adapter.refreshBorders();
        StickerItem stickerItem = stickerController.getCurrentItem();
        // Shows the description of whichever sticker is now current, including after a clear.
        mActivity.showDescription(stickerItem.getDescription(mActivity));
    }

    private void refreshNoneState() {
        if (noneView != null) {
            StickerItem sticker = stickerController.getCurrentItem();
            // The none button is enabled only while a real sticker is applied, since there is
            // nothing to clear otherwise.
            noneView.setEnabled(!sticker.isEffectTypeNone());
        }
    }

    @Subscribe
    public void onStickerItemDownloaded(DownloadEvent event) {
        if (event.getSuccess() && adapter != null) {
            List<StickerGroup> groups = adapter.getGroups();
            // Only page 0 is redrawn, and only when addMatchingSticker reports that a sticker was
            // added.
            boolean added = StickerListHelper.addMatchingSticker(groups, event.getStickerKey());
            if (added) {
                adapter.notifyItemChanged(0);
            }
        }
    }

    @Subscribe
    public void onStickerGroupListChanged(StickerGroupListChangedEvent event) {
        if (event.isChanged() && adapter != null) {
            // Reloads with firstLoad false, so the current page and pendingItem are left alone.
            loadGroups(false);
        }
    }

    @Override
    public void reset() {
        if (adapter != null) {
            refreshNoneState();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void updateStrings() {
        // tabLayout is null until createRootView runs, so calls before that do nothing.
        if (tabLayout != null) {
            refreshNoneState();
            adapter.notifyDataSetChanged();
            // A new mediator is attached on every call, with auto-refresh and smooth scroll both
            // off. Each tab gets a custom 14 sp text view with the group title and, if the group
            // has one, an 18 dp icon placed before the text.
            new TabLayoutMediator(tabLayout, viewPager, false, false, new TabLayoutMediator.TabConfigurationStrategy() {
                @Override
                public void onConfigureTab(TabLayout.Tab tab, int position) {
                    AppCompatTextView textView = new AppCompatTextView(mActivity);
                    textView.setTextSize(14.0f);
                    textView.setTextColor(ColorUtil2.createColorStateList(0xffffffff, mActivity.getResources().getColor(R.color.color_theme)));
                    tab.setCustomView(textView);
                    textView.setText(adapter.getPageTitle(position));
                    StickerGroup group = adapter.getGroups().get(position);
                    Drawable drawable = group.getDrawable(mActivity);
                    if (drawable != null) {
                        textView.setCompoundDrawablePadding(DensityUtils.dp2px(mActivity, 2.0f));
                        textView.setGravity(Gravity.CENTER_VERTICAL);
                        int size = DensityUtils.dp2px(mActivity, 18.0f);
                        drawable.setBounds(0, 0, size, size);
                        textView.setCompoundDrawablesRelative(drawable, null, null, null);
                    }
                }
            }).attach();
            // Clearing also removes the selection listener the mediator just added. That leaves
            // the listener below as the only link from tab to page, and it scrolls smoothly only
            // while pagerDragging is set.
            tabLayout.clearOnTabSelectedListeners();
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    viewPager.setCurrentItem(tab.getPosition(), pagerDragging);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
            tabLayout.post(new Runnable() {
                @Override
                public void run() {
                    // Posted so the indicator is placed under the selected tab after the tabs have
                    // been laid out.
                    tabLayout.setScrollPosition(tabLayout.getSelectedTabPosition(), 0f, false);
                }
            });
        }
    }

    public void setCategory(String category) {
        // Affects the starting page only when set before the first group load is shown.
        this.category = category;
    }
}
