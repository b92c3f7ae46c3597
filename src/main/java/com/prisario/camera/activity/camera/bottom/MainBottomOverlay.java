/*
 * Runs the main camera bottom bar. It holds a photo/video tab strip (AutoCenterLayout) and four
 * operation buttons, which open other bottom overlays through mCameraBottomController. Tab changes
 * pass a record-permission check when the video tab is clicked, then go to ActivityFuCamera and
 * the take button's record mode. explainTag restyles each tagged view for the current
 * OverlayTheme. The overlay is registered on EventBus between onActivityCreated and
 * onActivityDestroyed.
 */
package com.prisario.camera.activity.camera.bottom;

import android.content.res.ColorStateList;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;

import com.prisario.camera.activity.ActivityFuCamera;
import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.model.ui.OperationItemView;
import com.prisario.camera.model.ui.TakenButton;
import com.prisario.camera.model.ui.scroll.AutoCenterLayout;
import com.prisario.camera.model.ui.scroll.OnCenterIndexChangedListener;
import com.lb.library.ColorUtil2;
import com.lb.library.DebugConfig;
import com.lb.library.dialog.CommenMaterialDialog;
import com.lb.library.permission.PermissionRequest;
import com.lb.library.permission.PermissionUtil;

import bus.EventBus;

import photo.camera.beauty.makeup.camera.R;

import app.camera.common.DialogStyles;
import ui.style.OverlayTheme;

public class MainBottomOverlay extends BaseBottomOverlay
		implements OnCenterIndexChangedListener, View.OnClickListener
{
	/**
	 * Assigned only in createRootView, so it stays null until the root view is inflated;
	 * setRecordModel checks for that.
	 */
	private AutoCenterLayout mAutoCenterLayout;
	private OperationItemView mStyleItemView;
	private OperationItemView mFilterItemView;
	private OperationItemView mStickerItemView;
	private OperationItemView mBeautyItemView;

	public MainBottomOverlay(BaseActivity activity, BottomOverlayManager overlayManager, TakenButton takenButton)
	{
		super(activity, overlayManager, takenButton);
	}

	@Override
	protected View createRootView()
	{
		// Inflated with a null parent, so the XML root's layout_ attributes are not applied until
		// the view is added to a container.
		View rootView = mActivity.getLayoutInflater().inflate(R.layout.layout_bottom_overlay_main, null);
		mAutoCenterLayout = rootView.findViewById(R.id.camera_auto_scroll_view);
		// Tab changes come back through onCenterIndexChanged; the layout also gets the take
		// button, which may be null.
		mAutoCenterLayout.setOnCenterIndexChangedListener(this);
		mAutoCenterLayout.setTakenButton(mTakeButton);

		mFilterItemView = rootView.findViewById(R.id.camera_filter);
		mStickerItemView = rootView.findViewById(R.id.camera_sticker);
		mBeautyItemView = rootView.findViewById(R.id.camera_beauty);
		mStyleItemView = rootView.findViewById(R.id.camera_style);


		// The four buttons share this overlay as their listener, and onClick dispatches on the
		// view id.
		mFilterItemView.setOnClickListener(this);
		mStickerItemView.setOnClickListener(this);
		mBeautyItemView.setOnClickListener(this);
		mStyleItemView.setOnClickListener(this);
		return rootView;
	}

	@Override
	public void explainTag(OverlayTheme overlayTheme, Object tag, View view)
	{
		if ("bottomBackground".equals(tag))
		{
			// A zero bottom offset gets the shutter background drawable; any other offset gets
			// color 0, which is fully transparent.
			if (overlayTheme.getBottomOffset() == 0)
			{
				view.setBackgroundResource(R.drawable.camera_shutter_layout_bg);
			} else
			{
				view.setBackgroundColor(0);
			}
		} else if ("galleryView".equals(tag))
		{
			OperationItemView operationItemView = (OperationItemView) view;
			operationItemView.getTextView().setTextColor(overlayTheme.getTextColor(overlayTheme.isCompact()));
			// In compact mode the text gets a black shadow at alpha 0x99; otherwise the shadow
			// color is fully transparent, so no shadow is drawn.
			operationItemView.getTextView().setShadowLayer(1.0F, 1.0F, 1.0F, overlayTheme.isCompact() ? 0x99000000 : 0x00000000);
		} else if ("operationItemView".equals(tag))
		{
			int id = view.getId();
			OperationItemView operationItemView = (OperationItemView) view;
			if (R.id.camera_filter == id)
			{
				operationItemView.getImageView().setImageResource(overlayTheme.isCompact() ? R.drawable.vector_filters_shadow : R.drawable.vector_filters);
				operationItemView.getTextView().setShadowLayer(1.0F, 1.0F, 1.0F, overlayTheme.isCompact() ? 0x99000000 : 0x00000000);
			} else if (R.id.camera_sticker == id)
			{
				operationItemView.getImageView().setImageResource(overlayTheme.isCompact() ? R.drawable.vector_stickers_shadow : R.drawable.vector_stickers);
				operationItemView.getTextView().setShadowLayer(1.0F, 1.0F, 1.0F, overlayTheme.isCompact() ? 0x99000000 : 0x00000000);
			} else if (R.id.camera_beauty == id)
			{
				operationItemView.getImageView().setImageResource(overlayTheme.isCompact() ? R.drawable.vector_beauty_shadow : R.drawable.vector_beauty);
				operationItemView.getTextView().setShadowLayer(1.0F, 1.0F, 1.0F, overlayTheme.isCompact() ? 0x99000000 : 0x00000000);
			} else if(R.id.camera_style != id)
			{
				ImageViewCompat.setImageTintList(operationItemView
						.getImageView(), ColorStateList.valueOf(overlayTheme.getTextColor(overlayTheme.isCompact())));

			} else {
				operationItemView.getImageView().setImageResource(overlayTheme.isCompact() ? R.drawable.vector_style_shadow : R.drawable.vector_style);
				operationItemView.getTextView().setShadowLayer(1.0F, 1.0F, 1.0F, overlayTheme.isCompact() ? 0x99000000 : 0x00000000);
			}

			// Applied after the id branch, so every operation item gets the theme text color
			// whatever its icon.
			operationItemView.getTextView().setTextColor(overlayTheme.getTextColor(overlayTheme.isCompact()));
		} else if ("autoCenterChild".equals(tag))
		{
			((TextView) view).setTextColor(ColorUtil2.createColorStateList(overlayTheme.getDividerColor(overlayTheme.isBottomOverlay()), overlayTheme.getTextColor(overlayTheme.isBottomOverlay())));
		}
	}

	@Override
	protected Animation getInAnimation()
	{
		// Fades in over 300 ms; getOutAnimation mirrors this with a 300 ms fade out.
		AlphaAnimation animation = new AlphaAnimation(0.0F, 1.0F);
		animation.setDuration(300);
		return animation;
	}

	@Override
	protected Animation getOutAnimation()
	{
		AlphaAnimation animation = new AlphaAnimation(1.0F, 0.0F);
		animation.setDuration(300);
		return animation;
	}

	@Override
	protected int getOverlayType()
	{
		// Type 0 for this overlay; SaveBottomOverlay returns 6 and StyleBottomOverlay returns 11.
		return 0;
	}

	@Override
	public void onActivityCreated()
	{
		super.onActivityCreated();
		// Registered after the base setup, and unregistered before the base teardown in
		// onActivityDestroyed, so the two steps nest.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onActivityDestroyed()
	{
		EventBus.getDefault().unregister(this);
		super.onActivityDestroyed();
	}

	@Override
	public void onCenterIndexChanged(int index, boolean click)
	{
		// Only a click on index 1, the tab that setRecordModel maps to record mode, checks record
		// permissions. If they are missing, a request (code 2) is made with a camera-permission
		// dialog, and the method returns before the activity or take button switch mode.
		if (click && index == 1)
		{
			if (!PermissionUtil.hasPermissions(mActivity, ActivityFuCamera.PERMISSIONS_RECORD))
			{
				CommenMaterialDialog.DialogParams builder = DialogStyles.build(mActivity);
				builder.message = mActivity.getString(R.string.m_permissions_camera_ask);
				PermissionUtil.requestPermissions(new PermissionRequest.Builder(mActivity, 2, ActivityFuCamera.PERMISSIONS_RECORD)
						.setDialogParams(builder)
						.build());
				return;
			}
		}
		if (DebugConfig.debug)
		{
			Log.e("MainBottomOverlay", "onCenterIndexChanged: index: " + index);
		}
		((ActivityFuCamera) mActivity).onCenterIndexChanged(index, click);
		// The take button may be absent; index 1 turns on record mode and any other index turns it
		// off.
		if (mTakeButton != null)
		{
			mTakeButton.setRecordModel(index == 1);
		}
	}

	@Override
	public void onClick(View view)
	{
		// Each button opens a different overlay through the controller, and every call passes
		// true.
		if (view.getId() == R.id.camera_beauty)
		{
			mCameraBottomController.showItemOverlay(-1, true);
		} else if (view.getId() == R.id.camera_filter)
		{
			mCameraBottomController.showStyle(true);
		} else if (view.getId() == R.id.camera_sticker)
		{
			mCameraBottomController.showText("sticker", true);
		} else if (view.getId() == R.id.camera_style)
		{
			mCameraBottomController.showOverlay11(true);
		}
	}

	public void setRecordModel(boolean recordModel)
	{
		// Record mode maps to strip index 1 and photo to index 0. Both parts are null-checked so
		// this can run before createRootView.
		if (mAutoCenterLayout != null)
		{
			mAutoCenterLayout.setCurrentItem(recordModel ? 1 : 0);
		}
		if (mTakeButton != null)
		{
			mTakeButton.setRecordModel(recordModel);
		}
	}

	@Override
	public void updateStrings()
	{
		// Before the root view exists there are no labels to refresh.
		if (mRootView != null)
		{
			((TextView) mRootView.findViewById(R.id.camera_photo_tab)).setText(R.string.camera_photo);
			((TextView) mRootView.findViewById(R.id.camera_video_tab)).setText(R.string.camera_video);
			// Posted to the view's queue so update runs after the tab texts above have been
			// changed.
			mAutoCenterLayout.post(new Runnable()
			{
				@Override
				public void run()
				{
					mAutoCenterLayout.update();
				}
			});
			mStyleItemView.getTextView().setText(R.string.camera_style);
			mFilterItemView.getTextView().setText(R.string.camera_filter);
			mStickerItemView.getTextView().setText(R.string.camera_sticker);
			mBeautyItemView.getTextView().setText(R.string.camera_beauty);
		}
	}
}
