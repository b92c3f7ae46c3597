/*
 * Shows a countdown of whole seconds with a grow-and-fade effect and runs a task at the end.
 * countDown drives a one-second ValueAnimator repeated once per remaining second. Repeat callbacks
 * decrement the count and update the text, and the end callback runs the task once and hides the
 * view. cancel detaches the listeners before cancelling, so a cancelled countdown never runs its
 * task.
 */
package com.prisario.camera.model.ui;

import render.RecordingState;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.prisario.camera.model.ui.rotate.RotateTextView;

import app.camera.common.TextFormatUtil;

public class CountDownView extends RotateTextView implements ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {

	private final float mMinTextSize, mMaxTextSize;
	private int mRetainCount;
	private ValueAnimator mValueAnimator;
	private Runnable mTaskAfterCountDown;

	public CountDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mMinTextSize = getTextSize();
		mMaxTextSize = mMinTextSize * 8;
	}

	private void onCountDownFinished() {
		if (mTaskAfterCountDown != null) {
			mTaskAfterCountDown.run();
			mTaskAfterCountDown = null;
		}
	}

	private void updateRetainCountText() {
		// Counts above 60 show as a formatted duration of that many seconds instead of a bare
		// number and are not animated.
		setText(mRetainCount <= 60 ? String.valueOf(mRetainCount)
				: TextFormatUtil.formatDuration(mRetainCount * 1000L));
	}

	public void cancel() {
		setVisibility(GONE);

		if (mTaskAfterCountDown != null) {
			mTaskAfterCountDown = null;
		}

		if (mValueAnimator != null) {
			mValueAnimator.removeAllListeners();
			mValueAnimator.removeAllUpdateListeners();
			mValueAnimator.cancel();
			mValueAnimator = null;
		}
	}

	public void countDown(int millis, Runnable taskAfterCountDown) {
		cancel();

		mTaskAfterCountDown = taskAfterCountDown;
		// Fractions are dropped: 3000 shows 3, then repeats show 2 and 1 before the end; under
		// 1000 ms the task runs at once and the view is never shown.
		mRetainCount = millis / 1000;
		updateRetainCountText();

		setTextSize(TypedValue.COMPLEX_UNIT_PX, mMinTextSize);
		setAlpha(1);

		if (mRetainCount >= 1) {
			RecordingState.getInstance().onCountDownTick();
			mValueAnimator = ValueAnimator.ofFloat(0, 1).setDuration(1000L);
			mValueAnimator.setRepeatCount(mRetainCount - 1);
			mValueAnimator.addUpdateListener(this);
			mValueAnimator.addListener(this);
			mValueAnimator.start();
		} else {
			onCountDownFinished();
		}
	}

	public boolean isRunning() {
		return mValueAnimator != null && mValueAnimator.isRunning();
	}

	@Override
	public void onAnimationCancel(Animator animation) {
		setVisibility(GONE);
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		onCountDownFinished();
		cancel();
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
		mRetainCount--;
		if (mRetainCount < 0) {
			mRetainCount = 0;
		}
		RecordingState.getInstance().onCountDownTick();
		updateRetainCountText();
	}

	@Override
	public void onAnimationStart(Animator animation) {
		setVisibility(VISIBLE);
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		if (mRetainCount <= 60) {
			float value = (float) animation.getAnimatedValue();
			// Alpha reaches 0 at 80% of each second (1 - 1.25 * 0.8 = 0) while the text grows
			// toward eight times its starting size.
			setAlpha(Math.max(0, 1 - 1.25f * value));
			setTextSize(TypedValue.COMPLEX_UNIT_PX, mMinTextSize + (mMaxTextSize - mMinTextSize) * value);
		}
	}
}
