/*
 * Top bar container that adjusts the system window insets it receives and, on ChromeOS, its own
 * top margin.
 */
package com.prisario.camera.model.ui;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lb.library.DeviceUtil;
import com.lb.library.ScreenUtil;

import java.lang.reflect.Method;

public class CameraTopView extends ConstraintLayout {

	private boolean mAdjustChromeOS = true;

	public CameraTopView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected boolean fitSystemWindows(Rect insets) {
		insets.bottom = 0;
		// On Android O and later Huawei devices that report a notch, the top inset is forced to
		// the status bar height, while the bottom inset is always dropped.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && DeviceUtil.isHuawei() && (hasNotchInScreen
				(getContext()))) {
			insets.top = ScreenUtil.getStatusBarHeight(getContext());
		}
		return super.fitSystemWindows(insets);
	}

	public boolean hasNotchInScreen(Context context) {
		try {
			// The vendor notch check is looked up by reflection; any failure, including a missing
			// class, counts as no notch.
			Class<?> hwNotchSizeUtil = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
			Method get = hwNotchSizeUtil.getMethod("hasNotchInScreen");
			return (Boolean) get.invoke(hwNotchSizeUtil);
		} catch (Throwable throwable) {
			return false;
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// The flag limits the ChromeOS margin to the first inflate of this instance.
		if (mAdjustChromeOS) {
			mAdjustChromeOS = false;
			if (DeviceUtil.isChromeOS()) {
				LayoutParams layoutParams = (LayoutParams) getLayoutParams();
				if (layoutParams != null) {
					layoutParams.topMargin = ScreenUtil.getStatusBarHeight(getContext());
					setLayoutParams(layoutParams);
				}
			}
		}
	}
}
