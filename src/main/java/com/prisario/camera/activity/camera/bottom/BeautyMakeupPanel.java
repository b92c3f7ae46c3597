/*
 * Runs a bottom overlay with beauty, retouch and makeup tabs, plus a makeup detail level that has
 * no tab button of its own. One horizontal RecyclerView is switched between four adapters by
 * showTabContent, and the selection in the active adapter drives the seek bar through
 * resetSeekBarState. Seek bar moves are written back to BeautyParams or MakeupController. A
 * vertical color picker in mHeaderView lists the options of the selected makeup variant. Event bus
 * handlers, registered in onActivityCreated and unregistered in onActivityDestroyed, refresh the
 * lists when makeup state changes, and most methods branch on the shared currentTab index.
 */
package com.prisario.camera.activity.camera.bottom;

import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.graphics.ColorUtils;
import androidx.core.widget.ImageViewCompat;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.camera.activity.base.App;
import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.activity.camera.adapter.BaseFuAdapter;
import com.prisario.camera.activity.camera.adapter.BeautyAdapter;
import com.prisario.camera.activity.camera.adapter.MakeupItemAdapter;
import com.prisario.camera.activity.camera.adapter.MakeupSecondItemAdapter;
import com.prisario.camera.activity.camera.adapter.MakeupThirdItemAdapter;
import com.prisario.camera.model.ui.SingleSelectGroup;
import com.prisario.camera.model.ui.TakenButton;
import com.prisario.camera.model.ui.seekbar.BeautySeekBar;
import com.prisario.camera.view.SpacingDecoration;
import com.prisario.camera.view.layoutmanager.PickerLayoutManager;
import com.prisario.face.entity.BeautyItem;
import com.lb.library.ViewUtil;
import com.lb.library.ClickGuard;
import com.lb.library.DensityUtils;
import com.lb.library.ListUtil;
import com.lb.library.ColorUtil2;
import com.lb.library.KeyValueStore;
import com.lb.library.dialog.CommenBaseDialog;
import com.lb.library.dialog.CommenMaterialDialog;

import java.util.List;

import photo.camera.beauty.makeup.camera.R;

import app.beauty.BeautyDataHelper;
import bus.EventBus;
import callback.ItemCallback;
import app.camera.common.DialogStyles;
import app.controller.BeautyParams;
import app.controller.MakeupController;
import app.makeup.effect.BaseMakeup;
import event.MakeupChangedEvent;
import event.MakeupChangedEvent2;
import event.OptionSelectedEvent;
import event.VariantSelectedEvent;
import bus.Subscribe;
import app.makeup.MakeupGroup;
import app.makeup.MakeupItem;
import app.makeup.MakeupOption;
import app.makeup.MakeupVariant;
import app.sdk.SdkCore;
import ui.style.OverlayTheme;
import glutils.MatrixCopyUtilsKt;

public class BeautyMakeupPanel extends SeekBarBottomOverlay {

    /**
     * Makeup state for this page, taken from BeautyDataHelper for mDataForPage like beautyStore
     * below; recover, remove and intensity changes on the makeup tabs all go through it.
     */
    private final MakeupController beautyManager;
    private final BeautyAdapter beautyAdapter;
    private final BeautyAdapter retouchAdapter;
    private final MakeupItemAdapter makeupItemAdapter;
    private final MakeupSecondItemAdapter makeupSecondAdapter;
    private final MakeupThirdItemAdapter makeupThirdAdapter;
    private final BeautyParams beautyStore;
    /**
     * Keeps one saved scroll position per tab index; selectTab saves into it and updateScrollState
     * restores from it.
     */
    private final ScrollPositionStore listAnimator;

    private RecyclerView beautyRecycler;
    private PickerLayoutManager pickerLayoutManager;
    private AppCompatImageView closeButton;
    private TextView tabBeautify;
    private TextView tabRetouch;
    private TextView tabMakeup;
    private ViewFlipper contentFlipper;
    private AppCompatTextView recoverButton;

    /**
     * Tab 3 has no button of its own; createExpendedView clamps it to the makeup tab when
     * highlighting the tab row.
     */
    private int currentTab = 0; // 0=beauty, 1=retouch, 2=makeup, 3=makeup detail

    public BeautyMakeupPanel(BaseActivity activity, BottomOverlayManager overlayManager, TakenButton takenButton) {
        super(activity, overlayManager, takenButton);
        LayoutInflater layoutInflater = mActivity.getLayoutInflater();
        // Beauty and retouch use the same adapter class, told apart by the 0/1 argument, and share
        // one click listener.
        beautyAdapter = new BeautyAdapter(layoutInflater, 0, beautyItemListener);
        retouchAdapter = new BeautyAdapter(mActivity.getLayoutInflater(), 1, beautyItemListener);
        makeupItemAdapter = new MakeupItemAdapter(layoutInflater, makeupItemListener);
        makeupSecondAdapter = new MakeupSecondItemAdapter(layoutInflater, makeupSecondListener);
        makeupThirdAdapter = new MakeupThirdItemAdapter(layoutInflater, makeupThirdListener);
        beautyManager = BeautyDataHelper.getInstance().getSlotFilter(mDataForPage);
        beautyStore = BeautyDataHelper.getInstance().getBeautyParams(mDataForPage);
        listAnimator = new ScrollPositionStore();
    }

    /**
     * A "none" item opens the remove dialog instead of being selected. Tapping the already
     * selected item again selects null, and resetSeekBarState then hides the seek bar.
     */
    private final ItemCallback<BeautyItem> beautyItemListener = new ItemCallback<BeautyItem>() {
        @Override
        public void onItemClick(BeautyItem beautyItem, View view, int position) {
            if (beautyItem.isNone()) {
                showRemoveDialog();
                return;
            }
            // Both beauty adapters share this listener, so currentTab decides which one the click
            // belongs to.
            BaseFuAdapter adapter = currentTab == 0 ? beautyAdapter : retouchAdapter;
            adapter.setSelectedItem(adapter.getSelectedItem() == beautyItem ? null : beautyItem);
            resetSeekBarState();
        }
    };

    private final SingleSelectGroup.OnSingleSelectListener tabSelectListener = new SingleSelectGroup.OnSingleSelectListener() {
        @Override
        public void onSelected(ViewGroup viewGroup, View view, int selectIndex) {
            selectTab(selectIndex);
        }

        @Override
        public boolean interceptSelect(ViewGroup viewGroup, View view, int selectIndex) {
            return false;
        }
    };

    /**
     * The group is selected before anything else so that showTabContent(3), reached through
     * selectTab, can read it from the adapter.
     */
    private final ItemCallback<MakeupGroup> makeupItemListener = new ItemCallback<MakeupGroup>() {
        @Override
        public void onItemClick(MakeupGroup makeupGroup, View view, int position) {
            makeupItemAdapter.setSelectedItem(makeupGroup);
            if (makeupGroup.isNone()) {
                showRemoveDialog();
            } else {
                selectTab(3);
            }
        }
    };

    /**
     * Only forwards the variant to the controller. The adapter's selection is not changed here;
     * onMakeupSecondItemChanged sets it when a VariantSelectedEvent arrives.
     */
    private final ItemCallback<MakeupVariant> makeupSecondListener = new ItemCallback<MakeupVariant>() {
        @Override
        public void onItemClick(MakeupVariant secondItem, View view, int position) {
            MakeupGroup group = makeupItemAdapter.getSelectedItem();
            if (group != null) {
                beautyManager.setSecondItem(group, secondItem);
            }
        }
    };

    private final ItemCallback<MakeupOption> makeupThirdListener = new ItemCallback<MakeupOption>() {
        @Override
        public void onItemClick(MakeupOption thirdItem, View view, int position) {
            MakeupGroup group = makeupItemAdapter.getSelectedItem();
            MakeupVariant secondItem = makeupSecondAdapter.getSelectedItem();
            // Applies the option only when a group and a non-adjustable variant are selected and
            // the option differs from the current one, so tapping the current color changes
            // nothing but the scroll.
            if (group != null && secondItem != null && !secondItem.isAdjustable() && secondItem.getSelectedOption() != thirdItem) {
                beautyManager.setThirdItem(group, secondItem, thirdItem);
                updateRecoverButton();
                String description = thirdItem.getLabel(mActivity);
                if (description != null) {
                    mActivity.showDescription(description);
                }
            }
            // Runs even when the guard above fails, so the picker still centers the tapped item;
            // posting lets pending layout finish first.
            mHeaderView.post(() -> scrollPickerTo(position));
        }

        private void scrollPickerTo(int position) {
            pickerLayoutManager.scrollToItem(position, true);
        }
    };

    /**
     * attachToWindow runs this on the SDK core, and posting to the recycler moves the effect
     * change back onto the view's thread.
     */
    private void scheduleReload() {
        beautyRecycler.post(() -> applyDefaultEffect());
    }

    /**
     * Jumps without animation so the picker opens already on the variant's current option.
     */
    private void scrollToSelectedColor(MakeupVariant secondItem) {
        pickerLayoutManager.scrollToItem(secondItem.getSelectedIndex(), false);
    }

    private void onRecoverClick(View v) {
        showRecoverDialog();
    }

    private void onCloseClick(View v) {
        mActivity.onBackPressed();
    }

    private void onCustomTipsClick(View v) {
        beautyManager.ensureStickerModule();
    }

    /**
     * Recover only resets the active area: tabs 0 and 1 restore their own beautyStore list, while
     * tabs 2 and 3 reset all makeup and refresh every adapter, because group, variant and option
     * lists all reflect it.
     */
    private void onRecoverConfirmed(DialogInterface dialog, int which) {
        CommenBaseDialog.dismissAll();
        if (currentTab == 0) {
            beautyStore.recover(0);
            beautyAdapter.refreshState();
        } else if (currentTab == 1) {
            beautyStore.recover(1);
            retouchAdapter.refreshState();
        } else {
            beautyManager.resetMakeup();
            refreshAllAdapters();
        }
        resetSeekBarState();
        updateRecoverButton();
    }

    /**
     * Picker selection callback. Out-of-range positions and the option already selected are
     * ignored, so a scroll that settles on the current color does not apply it again; the click
     * path is reused with a null view.
     */
    private void onColorSelected(int position) {
        List<MakeupOption> colors = makeupThirdAdapter.getItems();
        if (ListUtil.isInvalidIndex(colors, position)) {
            return;
        }
        MakeupOption newColor = colors.get(position);
        if (makeupThirdAdapter.getSelectedItem() == newColor) {
            return;
        }
        makeupThirdListener.onItemClick(newColor, null, position);
    }

    /**
     * Same tab split as recover, but every branch refreshes all adapters afterwards.
     */
    private void onRemoveConfirmed(DialogInterface dialog, int which) {
        CommenBaseDialog.dismissAll();
        if (currentTab == 0) {
            beautyStore.remove(0);
        } else if (currentTab == 1) {
            beautyStore.remove(1);
        } else {
            beautyManager.setMakeupNone();
        }
        refreshAllAdapters();
        resetSeekBarState();
        updateRecoverButton();
    }

    private void showTabContent(int tabIndex) {
        // Stops any fling on the old list before its adapter is replaced.
        beautyRecycler.stopScroll();
        // The close icon is reset for every tab; only the detail tab swaps in the back arrow
        // below.
        closeButton.setImageResource(R.drawable.vector_bottom_overlay_close);
        switch (tabIndex) {
            case 0:
                // The beauty adapters prepare the shared RecyclerView before being attached; the
                // makeup adapters are attached directly.
                beautyAdapter.prepareRecyclerView(beautyRecycler);
                beautyRecycler.setAdapter(beautyAdapter);
                break;
            case 1:
                retouchAdapter.prepareRecyclerView(beautyRecycler);
                beautyRecycler.setAdapter(retouchAdapter);
                break;
            case 2:
                beautyRecycler.setAdapter(makeupItemAdapter);
                break;
            case 3:
                // The variant list is reloaded from the selected group every time the detail tab
                // opens. With no selected group the method returns before any of the updates at
                // its end.
                MakeupGroup group = makeupItemAdapter.getSelectedItem();
                if (group != null) {
                    makeupSecondAdapter.setItems(group.getVariants());
                    makeupSecondAdapter.setSelectedItem(group.getSelectedVariant());
                    beautyRecycler.setAdapter(makeupSecondAdapter);
                    closeButton.setImageResource(R.drawable.vector_cosmetic_item_back);
                } else {
                    return;
                }
                break;
            default:
                return;
        }
        updateRecoverButton();
        updateContentVisibility();
        updateColorHeader();
        resetSeekBarState();
    }

    /**
     * Tabs 0 and 1 ask their adapter whether values differ from presets; tabs 2 and 3 both fall to
     * the default and ask the makeup controller.
     */
    private void updateRecoverButton() {
        switch (currentTab) {
            case 0:
                AppCompatTextView appCompatTextView = recoverButton;
                ViewUtil.setEnabled(appCompatTextView, beautyAdapter.isModified());
                break;
            case 1:
                AppCompatTextView appCompatTextView1 = recoverButton;
                ViewUtil.setEnabled(appCompatTextView1, retouchAdapter.isModified());
                break;
            default:
                recoverButton.setEnabled(beautyManager.isModified());
                break;
        }
    }

    /**
     * Tabs 0 and 1 always restore their saved position, tab 2 restores unless ignoreAnimation is
     * true, and tab 3 never does. For example, selectTab(2) passes false and restores, while
     * attachToWindow on tab 2 passes true and leaves the list as it is.
     */
    private void updateScrollState(boolean ignoreAnimation) {
        boolean needToAnim;
        if (currentTab == 2) {
            needToAnim = !ignoreAnimation;
        } else {
            needToAnim = currentTab == 0 || currentTab == 1;
        }
        if (needToAnim) {
            listAnimator.restorePosition(beautyRecycler, currentTab);
        }
    }

    /**
     * Before the views exist only the index is stored, and createExpendedView shows that tab
     * later. Tab 3 never saves a position, since its list is rebuilt from the selected group each
     * time.
     */
    private void selectTab(int tabIndex) {
        if (beautyRecycler == null) {
            currentTab = tabIndex;
            return;
        }
        if (currentTab != 3) {
            listAnimator.savePosition(beautyRecycler, currentTab);
        }
        currentTab = tabIndex;
        showTabContent(currentTab);
        updateScrollState(false);
    }

    private void addColorPicker() {
        // The child-count check makes the picker get inflated into the header only once.
        if (mHeaderView.getChildCount() == 0) {
            View colorLayout = mActivity.getLayoutInflater().inflate(R.layout.custom_makeup_color_layout, null);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            // Aligns the picker to the end edge.
            layoutParams.gravity = Gravity.END;
            mHeaderView.addView(colorLayout, layoutParams);

            RecyclerView pickerRecycler = colorLayout.findViewById(R.id.recycler_makeup_color);
            int padding = DensityUtils.dp2px(mActivity, 80f) - 1;
            pickerRecycler.setPadding(0, padding, 0, padding);
            pickerRecycler.addItemDecoration(new SpacingDecoration(0, DensityUtils.dp2px(mActivity, 3f)));
            // pickerLayoutManager is only set here, so every method that scrolls the picker
            // depends on this having run.
            pickerRecycler.setLayoutManager(pickerLayoutManager = new PickerLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
            pickerLayoutManager.setOnItemSelectedListener((this::onColorSelected));
            pickerRecycler.setAdapter(makeupThirdAdapter);
        }
    }

    private void showRemoveDialog() {
        // ClickGuard throttles repeated taps so the dialog is not stacked. The message differs
        // between the beauty/retouch tabs and the makeup tabs.
        if (ClickGuard.canClick()) {
            CommenMaterialDialog.DialogParams builder = DialogStyles.build(mActivity);
            builder.message = mActivity.getString((currentTab == 0 || currentTab == 1) ? R.string.beauty_retouch_remove_tip : R.string.beauty_makeup_remove_tip);
            builder.title = mActivity.getString(R.string.beauty_remove);
            builder.positiveButtonText = mActivity.getString(R.string.confirm);
            builder.negativeButtonText = mActivity.getString(R.string.cancel);
            builder.positiveButtonListener = ((dialog, which) -> onRemoveConfirmed(dialog, which));
            CommenMaterialDialog.showCommenDialog(mActivity, builder);
        }
    }

    /**
     * Tabs 0 and 1 show flipper child 0 with the recover button. On the makeup tabs, an active
     * sticker keeps child 0 and hides recover only on tab 3, while an inactive sticker switches to
     * child 1 and hides recover. The flipper is only touched when the child really changes.
     */
    private void updateContentVisibility() {
        boolean displayRecover = true;
        int targetDisplayedChild = 0;
        if (currentTab != 0 && currentTab != 1) {
            if (beautyManager.isStickerActive()) {
                if (currentTab == 3) {
                    displayRecover = false;
                }
            } else {
                displayRecover = false;
                targetDisplayedChild = 1;
            }
        }
        if (targetDisplayedChild != contentFlipper.getDisplayedChild()) {
            contentFlipper.setDisplayedChild(targetDisplayedChild);
        }
        ViewUtil.setGone(recoverButton, !displayRecover);
    }

    /**
     * Refreshes all five adapters because one makeup change can affect the group, variant and
     * option lists together.
     */
    private void refreshAllAdapters() {
        beautyAdapter.refreshState();
        makeupSecondAdapter.refreshState();
        makeupItemAdapter.refreshState();
        makeupThirdAdapter.refreshState();
        retouchAdapter.refreshState();
    }

    /**
     * The header is visible only on tab 3 when the selected variant has options, in which case
     * they are loaded into the picker. Tab 3 without options also clears the picker list, while
     * the other tabs only hide the header.
     */
    private void updateColorHeader() {
        if (currentTab == 3) {
            MakeupVariant secondItem = makeupSecondAdapter.getSelectedItem();
            if (secondItem != null && secondItem.hasOptions()) {
                makeupThirdAdapter.setItems(secondItem.getOptions());
                mHeaderView.setVisibility(View.VISIBLE);
                // Posting lets the picker lay out the new options before scrolling to the selected
                // one.
                mHeaderView.post(() -> scrollToSelectedColor(secondItem));
            } else {
                mHeaderView.setVisibility(View.GONE);
                makeupThirdAdapter.setItems(null);
            }
        } else {
            mHeaderView.setVisibility(View.GONE);
        }
    }

    private void showRecoverDialog() {
        // Same throttled dialog pattern as the remove dialog, but its confirm button leads to
        // onRecoverConfirmed.
        if (ClickGuard.canClick()) {
            CommenMaterialDialog.DialogParams builder = DialogStyles.build(mActivity);
            builder.message = mActivity.getString(R.string.recover_tip);
            builder.title = mActivity.getString(R.string.recover);
            builder.positiveButtonText = mActivity.getString(R.string.confirm);
            builder.negativeButtonText = mActivity.getString(R.string.cancel);
            builder.positiveButtonListener = ((dialog, which) -> onRecoverConfirmed(dialog, which));
            CommenMaterialDialog.showCommenDialog(mActivity, builder);
        }
    }

    /**
     * Takes the item at index 1 of the controller's list and makes it the makeup effect.
     */
    private void applyDefaultEffect() {
        MakeupItem item = beautyManager.getItems().get(1);
        beautyManager.setMakeupEffectItem((item));
    }

    /**
     * Type 10 maps to tab 0, 12 to tab 2, and anything else to tab 1. Only the index changes here;
     * the views follow when they are built or in attachToWindow.
     */
    public void setTabFromType(int type) {
        int tabIndex = type == 10 ? 0 : (type == 12 ? 2 : 1);
        if (currentTab != tabIndex) {
            currentTab = tabIndex;
        }
    }

    @Override
    public void attachToWindow(FrameLayout frameLayout, boolean animate) {
        super.attachToWindow(frameLayout, animate);
        // The beauty tabs show the seek bar only when an item is already selected;
        // resetSeekBarState at the end settles the final state for every tab.
        if (currentTab == 0) {
            if (beautyAdapter.getSelectedItem() != null) {
                setSeekBarVisible(true);
            }
        } else if (currentTab == 1) {
            if (retouchAdapter.getSelectedItem() != null) {
                setSeekBarVisible(true);
            }
        } else {
            MakeupGroup savedItem = (BaseMakeup) KeyValueStore.get("KEY_START_FOR_EFFECT", true);
            // When a group was stored under this key, the default effect is scheduled, the list
            // group with the same key is selected and the detail tab opens. The loop does not stop
            // at the first match, so the last matching group wins.
            if (savedItem != null) {
                SdkCore.getInstance().postToCore(this::scheduleReload);
                String groupId = savedItem.getKey();
                for (MakeupGroup group : makeupItemAdapter.getItems()) {
                    if (groupId.equals(group.getKey())) {
                        makeupItemAdapter.setSelectedItem(group);
                    }
                }
                selectTab(3);
            } else {
                // Without a stored group the makeup list keeps its current scroll, because true
                // suppresses the tab 2 restore.
                updateScrollState(true);
            }
        }
        resetSeekBarState();
    }

    @Override
    public boolean canBack() {
        // Back from the detail tab returns to the group list and consumes the back press.
        if (currentTab == 3) {
            selectTab(2);
            return false;
        } else {
            return super.canBack();
        }
    }

    @Override
    protected View createExpendedView() {
        View view = mActivity.getLayoutInflater().inflate(R.layout.layout_beauty_control, null);
        tabBeautify = view.findViewById(R.id.beauty_tab_1);
        tabRetouch = view.findViewById(R.id.beauty_tab_2);
        tabMakeup = view.findViewById(R.id.beauty_tab_3);
        tabBeautify.setText(R.string.home_beautify);
        tabRetouch.setText(R.string.camera_retouch);
        tabMakeup.setText(R.string.camera_makeup);

        beautyRecycler = view.findViewById(R.id.beauty_recycler);
        beautyRecycler.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        // Adapters get their data here, so they are empty until the view is created.
        beautyAdapter.setItems(beautyStore.getItems(0));
        retouchAdapter.setItems(beautyStore.getItems(1));
        makeupItemAdapter.setItems(beautyManager.getStickerParts());

        contentFlipper = view.findViewById(R.id.makeup_content_flipper);

        SingleSelectGroup tabGroup = view.findViewById(R.id.beauty_select_group);
        // The detail tab highlights the makeup button.
        tabGroup.setSelectIndex(Math.min(currentTab, 2));
        tabGroup.setOnSingleSelectListener(tabSelectListener);
        int tabCount = tabGroup.getChildCount();
        // Each tab gets an equal share of the screen width as its minimum; for example, three tabs
        // on a 1080 px wide screen get 360 px each.
        int tabWidth = App.screenWidth / tabCount;
        for (int i = 0; i < tabCount; i++) {
            tabGroup.getChildAt(i).setMinimumWidth(tabWidth);
        }

        // Must run before showTabContent, because updateColorHeader may post a scroll that uses
        // pickerLayoutManager.
        addColorPicker();

        recoverButton = view.findViewById(R.id.beauty_recover);
        // Without a take button the recover button shrinks to wrap its content.
        if (mTakeButton == null) {
            ViewGroup.LayoutParams layoutParams = recoverButton.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            recoverButton.setLayoutParams(layoutParams);
        }
        recoverButton.setOnClickListener(v -> onRecoverClick(v));

        closeButton = view.findViewById(R.id.beauty_close);
        closeButton.setOnClickListener(v -> onCloseClick(v));

        view.findViewById(R.id.custom_makeup_tips).setOnClickListener(v -> onCustomTipsClick(v));

        showTabContent(currentTab);
        // Also covers the detail-tab case in which showTabContent returns before updating this
        // button.
        updateRecoverButton();
        return view;
    }

    @Override
    public void explainTag(OverlayTheme overlayTheme, Object tag, View view) {
        // Each tag is styled and then returns. dark comes from isCompact, and "beautyDivider" uses
        // the opposite flag, as dark ^ true equals !dark.
        super.explainTag(overlayTheme, tag, view);
        if ("bottomBackground".equals(tag)) {
            view.setBackgroundColor(overlayTheme.getBottomOffset());
            return;
        }
        boolean dark = overlayTheme.isCompact();
        if ("selectItem".equals(tag)) {
            TextView textView = (TextView) view;
            textView.setTextColor(ColorUtil2.createColorStateList(overlayTheme.getTextColor(dark), overlayTheme.getTint()));
            return;
        }
        if ("dividerView".equals(tag)) {
            view.setBackgroundColor(overlayTheme.getDividerColor(dark));
            return;
        }
        if ("resetBtn".equals(tag)) {
            TextView textView = (TextView) view;
            int defaultColor = overlayTheme.getTextColor(dark);
            // The dimmed state uses the text color with alpha 102 of 255 when dark and 128
            // otherwise.
            ColorStateList colorList = ColorUtil2.createDimmedColorList(defaultColor, ColorUtils.setAlphaComponent(defaultColor, dark ? 102 : 128));
            TextViewCompat.setCompoundDrawableTintList(textView, colorList);
            textView.setTextColor(colorList);
            return;
        }
        if ("imageView".equals(tag)) {
            ImageView imageView = (ImageView) view;
            ImageViewCompat.setImageTintList(imageView, ColorStateList.valueOf(overlayTheme.getTextColor(dark)));
            return;
        }
        if ("beautyDivider".equals(tag)) {
            view.setBackgroundColor(overlayTheme.getDividerColor(dark ^ true));
            return;
        }
        if ("textView".equals(tag)) {
            TextView textView = (TextView) view;
            int defaultColor = overlayTheme.getTextColor(dark);
            textView.setTextColor(ColorUtil2.createDimmedColorList(defaultColor, ColorUtils.setAlphaComponent(defaultColor, dark ? 102 : 128)));
        }
    }

    @Override
    protected int getOverlayType() {
        return 1;
    }

    @Override
    public int[] getTakeButtonLocation() {
        // Four values: 48dp and 48dp in pixels, the navigation height plus 8dp, and the constant
        // 255.
        return new int[]{DensityUtils.dp2px(mActivity, 48f), DensityUtils.dp2px(mActivity, 48f), mNavigationHeight + DensityUtils.dp2px(mActivity, 8f), 255};
    }

    @Override
    public void onActivityCreated() {
        super.onActivityCreated();
        // Registered for the activity's whole life, so the handlers below can fire before the
        // panel's views exist.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onActivityDestroyed() {
        // Unregistered before the superclass teardown, matching the registration made after the
        // superclass call in onActivityCreated.
        EventBus.getDefault().unregister(this);
        super.onActivityDestroyed();
    }

    @Subscribe
    public void onMakeupEffectItemChanged(MakeupChangedEvent event) {
        // The mRootView check skips the refresh until the panel view has been built.
        if (mRootView != null) {
            makeupItemAdapter.refreshState();
            updateContentVisibility();
            updateColorHeader();
            resetSeekBarState();
            updateRecoverButton();
        }
    }

    @Subscribe
    public void onMakeupModuleChanged(MakeupChangedEvent2 event) {
        if (mRootView != null) {
            updateContentVisibility();
            updateColorHeader();
            resetSeekBarState();
            updateRecoverButton();
        }
    }

    @Subscribe
    public void onMakeupSecondItemChanged(VariantSelectedEvent event) {
        if (mRootView != null) {
            // This is where a variant chosen in makeupSecondListener becomes the adapter's
            // selection, after which the color header and seek bar follow it.
            makeupSecondAdapter.setSelectedItem(event.getVariant());
            refreshAllAdapters();
            updateColorHeader();
            resetSeekBarState();
            updateRecoverButton();
        }
    }

    @Subscribe
    public void onMakeupThirdItemChanged(OptionSelectedEvent event) {
        if (mRootView != null) {
            // An option change only refreshes the lists; the header and seek bar are left as they
            // are.
            refreshAllAdapters();
        }
    }

    @Override
    public void onProgressChanged(BeautySeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags write values, so resetSeekBarState setting the progress does not feed
        // back here.
        if (fromUser) {
            // Progress as a fraction of the maximum; for example, 30 of 100 gives 0.3, which tab 3
            // sends as the selected group's makeup intensity.
            float progressF = (float) progress / seekBar.getMax();
            if (currentTab == 3) {
                beautyManager.setMakeupIntensity(makeupItemAdapter.getSelectedItem(), progressF);
            } else {
                BeautyItem item = (currentTab == 0 ? beautyAdapter : retouchAdapter).getSelectedItem();
                if (item != null) {
                    beautyStore.setValue(item, seekBar.getProgressF());
                }
                beautyAdapter.refreshState();
                updateRecoverButton();
            }
        }
    }

    @Override
    protected void onThemeChanged() {
        super.onThemeChanged();
        // Every adapter gets the new theme, including those not currently attached to a list.
        beautyAdapter.setTheme(mTheme);
        retouchAdapter.setTheme(mTheme);
        makeupItemAdapter.setTheme(mTheme);
        makeupSecondAdapter.setTheme(mTheme);
        makeupThirdAdapter.setTheme(mTheme);
    }

    @Override
    public void reset() {
        // Only clears the beauty and retouch selections; the makeup selection is kept and only
        // refreshed.
        if (mRootView != null) {
            beautyAdapter.setSelectedItem(null);
            retouchAdapter.setSelectedItem(null);
            makeupItemAdapter.refreshState();
            updateRecoverButton();
            resetSeekBarState();
        }
    }

    /**
     * Sets seek bar visibility, range, progress and preset from the active tab's selection.
     * defaultValue stays -1 when nothing is selected, but progress and preset are only applied
     * while the bar is visible.
     */
    protected void resetSeekBarState() {
        boolean visible = true;
        float progressValue = 0;
        float defaultValue = -1;
        switch (currentTab) {
            case 0:
            case 1:
                BeautyItem item = (currentTab == 0 ? beautyAdapter : retouchAdapter).getSelectedItem();
                visible = item != null;
                if (visible) {
                    // Items whose off value is 0.5 get a centered range of -50 to 50, and all
                    // others get 0 to 100; the comparison goes through floatEquals rather than ==.
                    if (MatrixCopyUtilsKt.floatEquals(item.getOffValue(), 0.5f)) {
                        setSeekBarRange(-50, 50);
                    } else {
                        setSeekBarRange(0, 100);
                    }
                    progressValue = item.getValue();
                    defaultValue = item.getPresetValue();
                }
                break;
            case 2:
                visible = false;
                break;
            // The detail tab shows the bar only for a selected variant that is not adjustable,
            // always with the 0 to 100 range.
            default:
                setSeekBarRange(0, 100);
                MakeupVariant secondItem = makeupSecondAdapter.getSelectedItem();
                visible = secondItem != null && !secondItem.isAdjustable();
                if (visible) {
                    progressValue = secondItem.getIntensity();
                    defaultValue = secondItem.getDefaultIntensity();
                }
                break;
        }
        setSeekBarVisible(visible);
        if (visible) {
            setSeekBarProgress(progressValue);
            setSeekBarPresetValue(defaultValue);
        }
    }

    @Override
    public void updateStrings() {
        // A null recoverButton means createExpendedView has not run, so there are no views to
        // relabel yet.
        if (recoverButton != null) {
            tabBeautify.setText(R.string.home_beautify);
            tabRetouch.setText(R.string.camera_retouch);
            tabMakeup.setText(R.string.camera_makeup);
            recoverButton.setText(R.string.recover);

            TextView tipsText = mRootView.findViewById(R.id.makeup_tips);
            TextView customText = mRootView.findViewById(R.id.cancel_makeup_tips);
            tipsText.setText(R.string.makeup_tips);
            customText.setText(R.string.cancel_makeup_tips);

            // Each adapter reloads its own labels for the new language.
            beautyAdapter.refreshLanguage();
            retouchAdapter.refreshLanguage();
            makeupItemAdapter.refreshLanguage();
            makeupSecondAdapter.refreshLanguage();
            makeupThirdAdapter.refreshLanguage();
        }
    }
}
