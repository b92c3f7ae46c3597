/*
 * Shows a seek-bar overlay with makeup effect items in a horizontal RecyclerView. Taps reach
 * mEffectItemListener through StyleAdapter, which updates the adapter's selection and the
 * MakeupController. Dragging the seek bar sets the effect intensity. EventBus makeup events
 * re-sync the selection and seek bar from the controller. On attach, a pending start item in
 * KeyValueStore is applied, or its sticker download is started, and the list scrolls to it.
 */
package com.prisario.camera.activity.camera.bottom;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.graphics.ColorUtils;
import androidx.core.widget.ImageViewCompat;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.activity.camera.adapter.StyleAdapter;
import com.prisario.camera.model.download.StickerDownloads;
import com.prisario.camera.model.ui.TakenButton;
import com.prisario.camera.model.ui.seekbar.BeautySeekBar;
import com.lb.library.AppContext;
import com.lb.library.ColorUtil2;
import com.lb.library.DensityUtils;
import com.lb.library.KeyValueStore;

import java.util.List;

import photo.camera.beauty.makeup.camera.R;

import app.beauty.BeautyDataHelper;
import app.beauty.MakeupData;
import bus.EventBus;
import app.controller.MakeupController;
import app.makeup.MakeupItem;
import app.sdk.SdkCore;
import callback.ItemCallback;
import event.MakeupChangedEvent;
import event.MakeupChangedEvent2;
import ui.style.OverlayTheme;
import bus.Subscribe;
import com.prisario.gallery.view.recyclerview.SpaceItemDecoration;

public class StyleBottomOverlay extends SeekBarBottomOverlay implements View.OnClickListener
{

	private RecyclerView mRecyclerView;
	private StyleAdapter mAdapter;
	private LayoutInflater mLayoutInflater;
	/**
	 * The previous selection is read before setSelectedItem replaces it. Tapping a "none" item
	 * while something was selected sends noneItemAlt if the previous item's index is 2, and
	 * noneItem otherwise. If nothing was selected, the tapped item is passed on unchanged.
	 */
	private final ItemCallback<MakeupItem> mEffectItemListener = new ItemCallback<MakeupItem>()
	{
		@Override
		public void onItemClick(MakeupItem item, View view, int position)
		{
			MakeupItem selectedItem = mAdapter.getSelectedItem();
			mAdapter.setSelectedItem(item);
			if (selectedItem != null && item.isNone())
			{
				int index = selectedItem.getIndex();
				item = (index == 2) ? MakeupData.noneItemAlt : MakeupData.noneItem;
			}
			mMakeupController.setMakeupEffectItem(item);
		}
	};
	/**
	 * Field initializers run after the superclass constructor returns, so this reads mDataForPage
	 * as that constructor left it.
	 */
	private final MakeupController mMakeupController = BeautyDataHelper.getInstance().getSlotFilter(mDataForPage);

	private final ScrollPositionStore mRecyclerViewState = new ScrollPositionStore();

	public StyleBottomOverlay(BaseActivity activity, BottomOverlayManager overlayManager, TakenButton takenButton)
	{
		super(activity, overlayManager, takenButton);
	}

	private void scrollToCurrentSelectedPosition() {
		final MakeupItem mSelectedItem = mAdapter.getSelectedItem();
		final List<MakeupItem> mItems = mAdapter.getItems();
		// indexOf returns -1 for a missing item, and Math.max clamps that to 0. A null selection
		// or null list also gives position 0.
		final int position = (mSelectedItem != null && mItems != null) ? Math.max(0, mItems.indexOf(mSelectedItem)) : 0;
		mRecyclerViewState.scrollToStart(mRecyclerView, position);
	}

	@Override
	public void attachToWindow(FrameLayout rootViewContainer, boolean animate)
	{
		super.attachToWindow(rootViewContainer, animate);
		// The range is reset to 0..100 on every attach.
		setSeekBarRange(0, 100);
		Object startItem = KeyValueStore.get("KEY_START_FOR_EFFECT", false);
		if (startItem instanceof MakeupItem) {
			// The stored object is replaced with the controller's equivalent item before it is
			// applied or looked up in the adapter.
			final MakeupItem start = mMakeupController.findEquivalentItem((MakeupItem) startItem);
			// We immediately change its value after consuming it, so we won't consume the same object again
			KeyValueStore.get("KEY_START_FOR_EFFECT", true);
			// Deferred to the RecyclerView's queue, so it runs after this attach call finishes.
			mRecyclerView.post(() -> {
				boolean flag = false;
				// A sticker that is not enabled, with a download state other than 3, is applied as
				// a collection item and its download starts; in every other case the effect is set
				// directly.
				if (start.getSticker() != null && !start.getSticker().isEnabled() && StickerDownloads.getDownloadState(start.getSticker()) != 3) {
					
					mMakeupController.applyCollectionItem(start);
					StickerDownloads.startDownload(mActivity, start.getSticker(), null);
					flag = true;
				}
				if (!flag) {
					// Queued on the core first, then posted back to the view, so
					// setMakeupEffectItem runs on the UI thread after the pending core work.
					SdkCore.getInstance().postToCore(()->{
						mRecyclerView.post(()->{
							mMakeupController.setMakeupEffectItem(start);
						});
					});
				}
				List<MakeupItem> items = mAdapter.getItems();
				if(items != null) {
					int posIndex = items.indexOf(start);
					// The list scrolls only when the start item is found in the adapter's items.
					if(posIndex >= 0) {
						mRecyclerView.scrollToPosition(posIndex);
					}
				}
			});
		} else {
			scrollToCurrentSelectedPosition();
		}
		// This runs before the posted work above, so it reflects the adapter selection at attach
		// time.
		resetSeekBarState();
	}

	@Override
	protected View createExpendedView()
	{
		mLayoutInflater = mActivity.getLayoutInflater();
		View expandedView = mLayoutInflater.inflate(R.layout.layout_style_control, null);
		expandedView.findViewById(R.id.style_close).setOnClickListener(this);

		mRecyclerView = expandedView.findViewById(R.id.style_recycler);
		// The adapter gets its items from the same controller, and setAdapterItem then marks the
		// controller's current item as selected.
		mAdapter = new StyleAdapter(mMakeupController, mLayoutInflater, mEffectItemListener);
		mRecyclerView.setAdapter(mAdapter);
		mAdapter.setItems(mMakeupController.getItems());
		setAdapterItem();

		int itemSpacing = DensityUtils.dp2px(AppContext.getInstance().getApplication(), 3);
		// The gap between items is 3 dp, and the list ends get twice that.
		mRecyclerView.addItemDecoration(new SpaceItemDecoration(itemSpacing, true, false, itemSpacing * 2, itemSpacing * 2));
		mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
		if (mTakeButton == null)
		{
			// With no take button, its reserved space is removed from the layout.
			expandedView.findViewById(R.id.take_button_space).setVisibility(View.GONE);
		}
		return expandedView;
	}

	@Override
	public void explainTag(OverlayTheme overlayTheme, Object tag, View view)
	{
		super.explainTag(overlayTheme, tag, view);
		if ("bottomBackground".equals(tag))
		{
			view.setBackgroundColor(overlayTheme.getBottomOffset());
		} else if ("recoverView".equals(tag))
		{
			boolean compact = overlayTheme.isCompact();
			int color = overlayTheme.getTextColor(compact);
			// The state list pairs the full text color with a copy at alpha 0x66 (compact) or
			// 0x80, and it is used for both the drawable tint and the text.
			int alpha = compact ? 0x66 : 0x80;
			int color1 = ColorUtils.setAlphaComponent(color, alpha);
			TextViewCompat.setCompoundDrawableTintList((AppCompatTextView) view, ColorUtil2.createColorStateList(color, color1));
			((AppCompatTextView) view).setTextColor(ColorUtil2.createColorStateList(color, color1));
		} else if ("icon".equals(tag))
		{
			int color = overlayTheme.getTextColor(overlayTheme.isCompact());
			ImageViewCompat.setImageTintList((AppCompatImageView) view, ColorStateList.valueOf(color));
		}
	}

	@Override
	protected int getOverlayType()
	{
		return 11;
	}

	@Override
	public int[] getTakeButtonLocation()
	{
		// Unlike SaveBottomOverlay's fixed values, the first three slots here are converted from
		// dp, and the third also adds the navigation height.
		return new int[]{
				DensityUtils.dp2px(mActivity, 48),
				DensityUtils.dp2px(mActivity, 48),
				DensityUtils.dp2px(mActivity, 8) + mNavigationHeight,
				0xff
		};
	}

	@Override
	public void onActivityCreated()
	{
		super.onActivityCreated();
		EventBus.getDefault().register(this);
	}

	@Override
	public void onActivityDestroyed()
	{
		EventBus.getDefault().unregister(this);
		super.onActivityDestroyed();
	}

	@Override
	public void onClick(View view)
	{
		if (view.getId() == R.id.style_close)
		{
			mActivity.onBackPressed();
		}
	}

	@Subscribe
	public void onMakeupEffectItemChanged(MakeupChangedEvent event) {
		// Ignored while mRootView is null; MakeupChangedEvent2 below does the same.
		if (mRootView != null) {
			setAdapterItem();
			resetSeekBarState();
		}
	}

	@Subscribe
	public void onMakeupModuleChanged(MakeupChangedEvent2 event) {
		if (mRootView != null) {
			setAdapterItem();
			resetSeekBarState();
		}
	}

	@Override
	public void onProgressChanged(BeautySeekBar seekBar, int progress, boolean fromUser)
	{
		// Only user drags are applied, so setSeekBarProgress in resetSeekBarState does not feed
		// back into the controller.
		if (fromUser)
		{
			// Progress is normalized by the bar's max; for example, 40 of 100 gives 0.4.
			float f = progress / (float) seekBar.getMax();
			mMakeupController.setMakeupIntensity(null, f);
		}
	}

	@Override
	protected void onThemeChanged()
	{
		super.onThemeChanged();
		// This uses mAdapter directly, so it needs createExpendedView to have run first.
		mAdapter.setTheme(mTheme);
	}

	protected void resetSeekBarState() 
	{ 
		MakeupItem selectedItem = mAdapter.getSelectedItem(); 
		float strength = 0f; 
		float presetValue = -1f; 
		// The seek bar is hidden when nothing is selected or the "none" item is selected;
		// otherwise it shows the item's strength and a preset mark at its threshold.
		boolean seekVisible = selectedItem != null && !selectedItem.isNone(); 
		if (seekVisible)
		{ 
			strength = selectedItem.getStrength(); 
			presetValue = selectedItem.getThreshold();
		} 
		setSeekBarVisible(seekVisible); 
		if (seekVisible)
		{
			setSeekBarProgress(strength); 
			setSeekBarPresetValue(presetValue); 
		} 
	}
	
	public void setAdapterItem()
	{
		MakeupItem current = mMakeupController.getCurrentItem();
		MakeupItem selected = mAdapter.getSelectedItem();
		// The comparison is by reference, so an equal but different instance still replaces the
		// selection.
		if (selected != current)
		{
			mAdapter.setSelectedItem(current);
		}
	}

	@Override
	public void updateStrings()
	{
		if (mRootView != null)
		{
			// Runs only once the root view exists.
			mAdapter.refreshLanguage();
		}
	}
}
