/*
 * Serves as the GL surface for the camera preview, turning touch gestures into camera requests and
 * placing itself in its ConstraintLayout parent for a chosen preview shape. Each touch event is
 * fed to a GestureDetector and a ScaleGestureDetector. Their callbacks send a tap to the listener
 * as a focus point, a pinch as a zoom factor and a mostly vertical fling as a camera switch. The
 * isScaling flag is shared by the pinch callbacks, onTouchEvent and onFling, so a pinch does not
 * also count as a fling. setSurfaceViewSize rewrites the layout constraints and returns an
 * OverlayTheme with the overlay flags for that layout.
 */
package com.prisario.camera.model.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.prisario.camera.activity.base.App;
import com.prisario.photoeditor.view.gesture.ScaleGestureDetector;
import com.lb.library.DensityUtils;
import com.lb.library.DebugConfig;

import ui.style.OverlayTheme;

import app.camera.common.NavigationUtil;

import executor.BackgroundExecutor;

import photo.camera.beauty.makeup.camera.R;

public class CameraSurfaceView extends GLSurfaceView implements GestureDetector.OnGestureListener,
		ScaleGestureDetector.OnScaleGestureListener {

	public interface OnCameraGestureListener {
		void requestCameraFocus(float x, float y);

		void requestCameraZoom(float scale);

		void requestCameraSwitch();
	}

	private final GestureDetector mGestureDetector;
	private final ScaleGestureDetector scaleGestureDetector;
	private final int mMaxXMoveDistance, mMaxYMoveDistance;
	private OnCameraGestureListener mOnCameraGestureListener;
	/**
	 * Starts true and is cleared only by a single-finger ACTION_UP, so no fling is accepted until
	 * one finger has lifted once; onScaleBegin sets it again.
	 */
	private boolean isScaling = true;

	public CameraSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGestureDetector = new GestureDetector(context, this);
		scaleGestureDetector = new ScaleGestureDetector(context, this);
		scaleGestureDetector.setQuickScaleEnabled(false);
		scaleGestureDetector.setSpanSlop(5);
		scaleGestureDetector.setMinSpan(5);
		// A camera-switch fling must drift less than 72dp sideways and travel more than 144dp
		// vertically; at density 3 that is 216px and 432px.
		mMaxXMoveDistance = DensityUtils.dp2px(context, 72);
		mMaxYMoveDistance = DensityUtils.dp2px(context, 144);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (!isScaling && e1 != null && e2 != null) {
			// A quick leftward fling that is not strongly vertical, such as velocityX -800 and
			// velocityY 500, is left unhandled before any distance is checked.
			if (velocityX < -300 && Math.abs(velocityY) < 2000)
				return false;
			float moveX = Math.abs(e2.getX() - e1.getX());
			float moveY = Math.abs(e2.getY() - e1.getY());
			// Distances are absolute, so a vertical swipe up or down switches the camera, e.g.
			// 40px sideways and 600px vertical at density 3.
			if (moveX < mMaxXMoveDistance && moveY > mMaxYMoveDistance) {
				if (mOnCameraGestureListener != null) {
					mOnCameraGestureListener.requestCameraSwitch();
				}
				return true;
			}
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		float scale = detector.getScaleFactor();
		if (mOnCameraGestureListener != null) {
			// The factor is squared so zoom reacts faster: 1.1 is sent as 1.21 and 0.9 as 0.81.
			mOnCameraGestureListener.requestCameraZoom(scale * scale);
		}
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		isScaling = true;
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		if (mOnCameraGestureListener != null) {
			mOnCameraGestureListener.requestCameraFocus(e.getX(), e.getY());
		}

		return true;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Both detectors see the event before isScaling is cleared, so the fling raised by the
		// last ACTION_UP of a pinch is still judged as part of the pinch and ignored.
		mGestureDetector.onTouchEvent(event);
		scaleGestureDetector.onTouchEvent(event);
		// ACTION_UP comes only when the last pointer lifts, while earlier lifts arrive as
		// ACTION_POINTER_UP.
		if (event.getPointerCount() == 1 && event.getAction() == MotionEvent.ACTION_UP) {
			isScaling = false;
		}
		return true;
	}

	/**
	 * Each call posts its own delayed alpha change, so a later call does not cancel an earlier
	 * pending one.
	 */
	public void setAlphaDelay(float alpha, int delay) {
		postDelayed(new Runnable() {
			@Override
			public void run() {
				setAlpha(alpha);
			}
		}, delay);
	}

	public void setOnCameraGestureListener(OnCameraGestureListener listener) {
		mOnCameraGestureListener = listener;
	}

	/**
	 * type 0 fills the parent, type 1 uses a 4:3 ratio and any other value a square; the params
	 * are applied only at the end.
	 */
	public OverlayTheme setSurfaceViewSize(int type) {
		OverlayTheme overlayTheme = new OverlayTheme(true);
		overlayTheme.setStatusBarHeight(type);
		float scaleRate = App.screenHeight / (float) App.screenWidth;
		ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) getLayoutParams();
		if (type == 0) {
			lp.dimensionRatio = null;
			// 0 is ConstraintLayout's parent id, pinning top and bottom to the parent, and width 0
			// means match constraints.
			lp.topToTop = 0;
			lp.bottomToBottom = 0;
			lp.topToBottom = ConstraintLayout.LayoutParams.UNSET;
			lp.bottomToTop = ConstraintLayout.LayoutParams.UNSET;
			lp.width = 0;
			lp.topMargin = 0;
			lp.bottomMargin = 0;
			overlayTheme.setTopOverlay(true);
			overlayTheme.setCompact(true);
			overlayTheme.setBottomOverlay(true);
		} else if (type == 1) {
			lp.dimensionRatio = "w,4:3";
			lp.topToTop = ConstraintLayout.LayoutParams.UNSET;
			lp.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
			lp.bottomToTop = ConstraintLayout.LayoutParams.UNSET;
			lp.width = 0;
			lp.bottomMargin = 0;
			// Screens taller than 1.8, e.g. 2400/1080 ≈ 2.22, fit the 4:3 preview directly below
			// the top view with no overlays.
			if (scaleRate > 1.8f) {
				lp.topToBottom = R.id.camera_top_view;
				overlayTheme.setTopOverlay(false);
				overlayTheme.setCompact(false);
				overlayTheme.setBottomOverlay(false);
			} else {
				// Space beside a full-width 4:3 preview, e.g. 1920 - 1080*4/3 = 480px; if it
				// covers the navigation bar plus 137dp, within 8dp, only the top overlay is used.
				float spaceHeight = App.screenHeight - App.screenWidth * 4 / 3.0f;
				int navigationBarHeight = NavigationUtil.getNavigationBarHeight(getContext());
				if (spaceHeight - (navigationBarHeight + DensityUtils.dp2px(getContext(), 137)) >= -DensityUtils
						.dp2px(getContext(), 8)) {
					overlayTheme.setTopOverlay(true);
					overlayTheme.setCompact(false);
					overlayTheme.setBottomOverlay(false);
				} else {
					// Screens no taller than 4:3 fill the parent with all overlays on; others
					// anchor the preview to the bottom, above the navigation bar plus 36dp.
					if (scaleRate <= 1.3333334f) {
						lp.dimensionRatio = null;
						lp.topToTop = 0;
						lp.bottomToBottom = 0;
						lp.topToBottom = ConstraintLayout.LayoutParams.UNSET;
						lp.topMargin = 0;
						lp.bottomMargin = 0;
						overlayTheme.setTopOverlay(true);
						overlayTheme.setCompact(true);
						overlayTheme.setBottomOverlay(true);
					} else {
						lp.topToBottom = ConstraintLayout.LayoutParams.UNSET;
						lp.bottomToBottom = 0;
						lp.bottomMargin = navigationBarHeight + DensityUtils.dp2px(getContext(), 36);
						overlayTheme.setTopOverlay(false);
						overlayTheme.setCompact(true);
						overlayTheme.setBottomOverlay(false);
					}
				}
			}
			lp.topMargin = 0;
		} else {
			lp.dimensionRatio = "w,1:1";
			lp.topToTop = ConstraintLayout.LayoutParams.UNSET;
			lp.topToBottom = R.id.camera_top_view;
			// Up to 16:9 the square follows the top view with a top margin of 5% of the leftover
			// height, e.g. (1920 - 1080) * 0.05 = 42px; taller screens fix the width and end it at
			// space_view.
			if (App.screenHeight / (float) App.screenWidth <= (16 / 9.0f)) {
				int margin = (int) ((App.screenHeight - App.screenWidth) * 0.05f);
				lp.width = 0;
				lp.bottomToTop = ConstraintLayout.LayoutParams.UNSET;
				lp.topMargin = margin;
			} else {
				lp.width = App.screenWidth;
				lp.bottomToTop = R.id.space_view;
				lp.topMargin = 0;
			}
			lp.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
			lp.bottomMargin = 0;
			overlayTheme.setTopOverlay(false);
			overlayTheme.setCompact(false);
			overlayTheme.setBottomOverlay(false);
		}
		setLayoutParams(lp);
		return overlayTheme;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (DebugConfig.debug) {
			Log.e("CameraSurfaceView", "surfaceCreated :");
		}
		super.surfaceCreated(holder);
	}

	@Override
	public void surfaceDestroyed(final SurfaceHolder holder) {
		if (DebugConfig.debug) {
			Log.e("CameraSurfaceView", "surfaceDestroyed :");
		}
		// The base teardown runs on the calling thread and waits for the GL thread to release the surface.
		super.surfaceDestroyed(holder);
	}

}
