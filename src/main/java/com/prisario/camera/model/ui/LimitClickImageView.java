/*
 * Image view that ignores a touch gesture started within an interval of the last accepted one; the
 * interval comes from the first styleable attribute or setIntervalTime, and 0 blocks nothing.
 */
package com.prisario.camera.model.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.prisario.camera.model.ui.rotate.RotateImageView;

import v4.AttrStyleables;

public class LimitClickImageView extends RotateImageView {

	private long mIntervalTime;
	private long mLastTouchTime;
	private boolean mInterruptEvent;

	public LimitClickImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (attrs != null) {
			TypedArray typedArray = getResources().obtainAttributes(attrs, AttrStyleables.m);
			mIntervalTime = typedArray.getInt(0, 0);
			typedArray.recycle();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			long touchTime = SystemClock.elapsedRealtime();
			// With 500 ms, after an accepted down at 1000 a down at 1300 is blocked without moving
			// the reference time, while 1600 passes; a blocked gesture's events are consumed
			// without reaching super, so no click fires.
			mInterruptEvent = touchTime - mLastTouchTime < mIntervalTime;
			if (!mInterruptEvent) {
				mLastTouchTime = touchTime;
			}
		}
		return mInterruptEvent || super.onTouchEvent(event);
	}

	public void setIntervalTime(long intervalTime) {
		this.mIntervalTime = intervalTime;
	}
}
