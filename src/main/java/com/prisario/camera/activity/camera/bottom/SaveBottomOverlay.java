/*
 * Shows the bottom bar for a just-taken photo or video. It offers back, share, save, edit and a
 * button that is either filter or video cut. setResult stores the BaseTaken and relabels that last
 * button. createRootView calls setResult again, so a result stored before inflation is applied
 * once the views exist. attachToWindow builds the root view lazily and adds it to the container
 * only when it has no parent. Each time it is added, the take button is moved to this overlay's
 * location.
 */
package com.prisario.camera.activity.camera.bottom;

import android.content.res.ColorStateList;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.widget.ImageViewCompat;

import com.prisario.camera.activity.FUEditActivity;
import com.prisario.camera.activity.FUVideoEditActivity;
import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.model.ui.OperationItemView;
import com.prisario.camera.model.ui.TakenButton;
import com.prisario.gallery.activity.VideoCutActivity;
import com.prisario.gallery.util.ImageOperations;
import com.lb.library.DebugConfig;
import com.lb.library.ViewUtil;

import app.camera.common.AdManager;
import app.capture.BaseTaken;
import ui.style.OverlayTheme;

import photo.camera.beauty.makeup.camera.R;

public class SaveBottomOverlay extends BaseBottomOverlay implements View.OnClickListener
{
	private OperationItemView mFilterView;
	/**
	 * Set by setResult; it stays null until a result is given.
	 */
	private BaseTaken mBaseTaken;

	public SaveBottomOverlay(BaseActivity activity, BottomOverlayManager overlayManager, TakenButton takenButton)
	{
		super(activity, overlayManager, takenButton);
	}

	@Override
	public void attachToWindow(FrameLayout rootViewContainer, boolean animate)
	{
		// The root view is built only once; later attaches reuse it.
		if(mRootView == null) {
			mRootView = createRootView();
			// The navigation height is added to the bottom padding only at creation, so it is
			// never added twice; for example, 16 px padding plus a 48 px bar gives 64 px.
			mRootView.setPadding(
					mRootView.getPaddingLeft(),
					mRootView.getPaddingTop(),
					mRootView.getPaddingRight(),
					mRootView.getPaddingBottom() + mNavigationHeight
			);
			if(mTheme != null) {
				onThemeChanged();
			}
			if (interceptTouchEvent())
			{
				// Consuming every touch keeps taps on empty parts of the bar from reaching views
				// underneath.
				mRootView.setOnTouchListener(new View.OnTouchListener()
				{
					@Override
					public boolean onTouch(View v, MotionEvent event)
					{
						return true;
					}
				});
			}
		}
		// Skipped when the view is already attached, which keeps a repeat call from adding it
		// twice.
		if(mRootView.getParent() == null) {
			addRootViewToParent(rootViewContainer, animate);
			if (DebugConfig.debug) {
				Log.e("BaseBottomOverlay", "attachToWindow: mTakeButton " + (mTakeButton == null));
			}
			// The take button is moved only once it has layout params.
			if (mTakeButton != null && mTakeButton.getLayoutParams() != null) {
				mTakeButton.setLocation(getTakeButtonLocation(), animate);
			}

		}

	}

	@Override
	public boolean canStayStackWhenBack()
	{
		return false;
	}

	@Override
	protected View createRootView()
	{
		View rootView = mActivity.getLayoutInflater().inflate(R.layout.layout_bottom_overlay_save, null);
		OperationItemView editView = rootView.findViewById(R.id.camera_save_edit);
		mFilterView = rootView.findViewById(R.id.camera_save_filter);
		rootView.findViewById(R.id.camera_save_back).setOnClickListener(this);
		rootView.findViewById(R.id.camera_save_share).setOnClickListener(this);
		rootView.findViewById(R.id.camera_save_download).setOnClickListener(this);
		editView.setOnClickListener(this);
		mFilterView.setOnClickListener(this);
		// Runs after mFilterView is found, because setResult uses it when the result is non-null.
		setResult(mBaseTaken);
		return rootView;
	}

	@Override
	public void explainTag(OverlayTheme overlayTheme, Object tag, View view)
	{
		if ("bottomBackground".equals(tag))
		{
			if (overlayTheme.isCompact())
			{
				// The compact theme gets the drawable background, and any other theme gets a
				// transparent color.
				view.setBackground(mActivity.getResources().getDrawable(R.drawable.save_bottom_layout_bg));
			} else
			{
				view.setBackgroundColor(0);
			}
		} else if ("operationItemView".equals(tag))
		{
			OperationItemView operationItemView = (OperationItemView) view;
			// Every operation item is tinted the same way, with no per-id icon swap as in
			// MainBottomOverlay.
			ImageViewCompat.setImageTintList(operationItemView.getImageView(), ColorStateList.valueOf(overlayTheme.getTextColor(overlayTheme.isCompact())));
			operationItemView.getTextView().setTextColor(overlayTheme.getTextColor(overlayTheme.isCompact()));
		} else if ("expandedBackground".equals(tag))
		{
			ViewUtil.setBackground(view, overlayTheme.createBackground(getOverlayType()));
		}
	}

	public BaseTaken getBaseTaken()
	{
		return mBaseTaken;
	}

	@Override
	protected int getOverlayType()
	{
		return 6;
	}

	@Override
	public int[] getTakeButtonLocation()
	{
		// All four slots are fixed: -1 in the first three and 0 in the last. They are passed to
		// setLocation in attachToWindow, while StyleBottomOverlay fills the same slots with pixel
		// sizes and 0xff.
		int[] data = new int[4];
		data[0] = -1;
		data[1] = -1;
		data[2] = -1;
		data[3] = 0;
		return data;
	}

	@Override
	public void onClick(View view)
	{
		if (view.getId() == R.id.camera_save_back)
		{
			mActivity.onBackPressed();
		} else if (view.getId() == R.id.camera_save_share)
		{
			ImageOperations.shareImage(mActivity, mBaseTaken.getImageEntity());
		} else if (view.getId() == R.id.camera_save_download)
		{
			mBaseTaken.startSaving();
		} else if (view.getId() == R.id.camera_save_edit)
		{
			if(mBaseTaken != null) {
				// The editor launch is handed to the feature-ad call as its callback. Photos open
				// the photo editor and videos open the video editor.
				AdManager.showFeatureAd(mActivity, false, new Runnable() {
					@Override
					public void run() {
						if (mBaseTaken.isPhoto()) {
							FUEditActivity.start(mActivity, mBaseTaken.getImageEntity());
						} else {
							FUVideoEditActivity.start(mActivity, mBaseTaken.getImageEntity());
						}
					}
				});
			}
		} else if (view.getId() == R.id.camera_save_filter)
		{
			// Matches the relabeling in setResult: photos open the style overlay and videos open
			// the cut screen.
			if (mBaseTaken.isPhoto())
			{
				mCameraBottomController.showStyle(true);
			} else
			{
				VideoCutActivity.open(mActivity, mBaseTaken.getImageEntity());
			}
		}
	}

	public void setResult(BaseTaken result)
	{
		mBaseTaken = result;
		// A null result is stored, but the button keeps its previous icon and label.
		if (result != null)
		{
			// Video results turn the filter button into a video-cut button; photo results turn it
			// back into the filter button.
			if (!result.isPhoto())
			{
				mFilterView.getImageView().setImageResource(R.drawable.vector_video_cut);
				mFilterView.getTextView().setText(R.string.video_cut);
			} else
			{
				mFilterView.getImageView().setImageResource(R.drawable.save_filter_icon);
				mFilterView.getTextView().setText(R.string.camera_filter);
			}
		}
	}
}
