/*
 * Base for the panels that slide up from the bottom of a camera, save or edit screen: each
 * subclass supplies a type constant and builds its view in createRootView. attachToWindow creates
 * that view once and keeps it for later attaches. It applies any stored theme, adds the view to
 * the bottom of a FrameLayout with an optional slide-in, and moves the shared take button to the
 * spot from getTakeButtonLocation. detachFromWindow slides the view out and removes it when the
 * animation ends. setTheme stores the theme and repaints at once only if the view already exists;
 * otherwise the first attach paints it.
 */
package com.prisario.camera.activity.camera.bottom;

import android.content.res.Configuration;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.prisario.camera.activity.ActivityFuCamera;
import com.prisario.camera.activity.FUEditActivity;
import com.prisario.camera.activity.FUSaveActivity;
import com.prisario.camera.activity.FUVideoEditActivity;
import com.prisario.camera.activity.base.App;
import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.model.ui.TakenButton;
import com.lb.library.DebugConfig;
import com.lb.library.DensityUtils;
import com.lb.library.ObjectUtil;
import com.lb.library.SimpleAnimationListener;

import app.camera.common.NavigationUtil;

import ui.style.OverlayTheme;
import ui.style.ThemeHelper;
import ui.style.ThemeableOverlay;

public abstract class BaseBottomOverlay implements ThemeableOverlay {

    public static final int ANIMATION_DURATION = 300;

    /**
     * OVERLAY_NONE and the values after it identify the overlay kinds; getOverlayType returns one
     * of them and equals compares by it.
     */
    public static final int OVERLAY_NONE = -1;
    public static final int OVERLAY_MAIN = 0;
    public static final int OVERLAY_BEAUTY = 1;
    public static final int OVERLAY_STICKER = 2;
    public static final int OVERLAY_FILTER = 3;
    public static final int OVERLAY_COUNT_DOWN = 4;
    public static final int OVERLAY_VIDEO_RECORD = 5;
    public static final int OVERLAY_SAVE = 6;
    public static final int OVERLAY_EDIT = 7;
    public static final int OVERLAY_MAKEUP = 8;
    public static final int OVERLAY_CONTINUOUS_SHOOTING = 9;
    public static final int OVERLAY_WATERMARK = 10;
    public static final int OVERLAY_STYLE = 11;
    protected BaseActivity mActivity;
    protected BottomOverlayManager mCameraBottomController;
    protected View mRootView;
    /**
     * Set only when a take button is given, otherwise it stays 0. It is the bottom padding of the
     * expanded view and the base of the take button's third location value.
     */
    protected int mNavigationHeight;
    protected OverlayTheme mTheme;
    protected TakenButton mTakeButton;
    /**
     * Page slot: 0 for the camera activity, 1 for the save activity, 2 for photo or video edit.
     * Any other activity leaves the default 0, the same as the camera. FilterBottomOverlay uses it
     * to choose its filter controller.
     */
    protected int mDataForPage;

    public BaseBottomOverlay(BaseActivity activity, BottomOverlayManager controller, TakenButton takenButton) {
        mActivity = activity;
        mCameraBottomController = controller;
        mTakeButton = takenButton;
        if (takenButton != null) {
            mNavigationHeight = NavigationUtil.getNavigationBarHeight(activity);
        }
        if (activity instanceof ActivityFuCamera) {
            mDataForPage = 0;
        } else if(activity instanceof FUSaveActivity) {
            mDataForPage = 1;
        } else if(activity instanceof FUEditActivity || activity instanceof FUVideoEditActivity) {
            mDataForPage = 2;
        }
    }

    protected abstract int getOverlayType();

    public boolean isAttached(){
        return mRootView!=null && mRootView.getParent()!=null;
    }

    public boolean canStayStackWhenBack(){
        return true;
    }

    public boolean canBack(){
        return true;
    }

    public void reset(){

    }


    /**
     * Two overlays are equal when they have the same concrete class and report the same type,
     * whatever their other state.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BaseBottomOverlay that = (BaseBottomOverlay) o;
        return getOverlayType() == that.getOverlayType();

    }

    /**
     * A null theme, or one equal to the current theme, is ignored, so repeated calls do no
     * repainting.
     */
    public void setTheme(OverlayTheme theme) {
        if (theme == null || ObjectUtil.isEqual(theme, mTheme)) {
            return;
        }
        mTheme = theme;
        if (mRootView != null) {
            onThemeChanged();
        }
    }

    protected void onThemeChanged() {
        ThemeHelper.applyTagExplainer(mRootView, mTheme, this);
    }

    @Override
    public void explainTag(OverlayTheme theme, Object tag, View view) {

    }

    /**
     * Returns four values: [0] and [1] are both 80dp, [2] is the navigation height plus 50dp or
     * 57dp, and [3] is 255. The cast makes the screen ratio a float division. A ratio from
     * 1.7777778 to 1.8 inclusive picks 50dp. For example, 2340x1080 gives about 2.17, so the
     * result is navigation height plus 57dp.
     */
    public int[] getTakeButtonLocation() {
        int[] standardLocation = new int[4];
        standardLocation[0] = DensityUtils.dp2px(mActivity, 80f);
        standardLocation[1] = standardLocation[0];
        float ratio = (float) App.screenHeight/App.screenWidth ;
        if (ratio <= 1.8f && ratio >= 1.7777778f) {
            standardLocation[2] = mNavigationHeight + DensityUtils.dp2px(mActivity, 50f);
        } else {
            standardLocation[2] = mNavigationHeight + DensityUtils.dp2px(mActivity, 57f);
        }
        standardLocation[3] = 255;
        return standardLocation;
    }

    protected void clearAnimation(View view) {
        if (view != null) {
            Animation animation = view.getAnimation();
            if (animation != null) {
                // The listener is dropped before cancel, so a pending removal set up by
                // detachFromWindow does not fire.
                animation.setAnimationListener(null);
                animation.cancel();
                mRootView.clearAnimation();
            }
        }
    }

    protected View getExpendedView() {
        return mRootView;
    }

    /**
     * Slides from one full own height below its place up to its place in 300ms; getOutAnimation is
     * the reverse. A subclass returning null here or there gets a show or hide with no motion.
     */
    protected Animation getInAnimation() {
        TranslateAnimation translateAnimation = new TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, 1.0f,
            Animation.RELATIVE_TO_SELF, 0.0f);
        translateAnimation.setDuration(ANIMATION_DURATION);
        return translateAnimation;
    }

    protected Animation getOutAnimation() {
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f);
        translateAnimation.setDuration(ANIMATION_DURATION);
        return translateAnimation;
    }

    protected int getWidth(){
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    protected int getHeight(){
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public void onConfigurationChanged(Configuration newConfig) {

    }

    public void onActivityCreated() {

    }

    public void onActivityDestroyed() {

    }

    /**
     * When true, attachToWindow makes the root view consume every touch so none reach the views
     * beneath it.
     */
    protected boolean interceptTouchEvent(){
        return false;
    }

    protected abstract View createRootView();

    /**
     * Adding at the current child count puts the overlay last, drawn above the existing children
     * and pinned to the bottom.
     */
    protected void addRootViewToParent(FrameLayout targetView, boolean animate) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(getWidth(), getHeight());
        layoutParams.gravity = Gravity.BOTTOM;
        targetView.addView(mRootView, targetView.getChildCount(), layoutParams);
        if (animate) {
            clearAnimation(mRootView);
            Animation animation = getInAnimation();
            if (animation != null) {
                mRootView.startAnimation(animation);
            }
        }
    }

    public void updateStrings() {

    }

    public void attachToWindow(FrameLayout targetView, boolean animate) {
        // The root view is built only once and then reused, so later attaches keep its state.
        if (mRootView == null) {
            mRootView = createRootView();
            if (mTakeButton != null) {
                View animText = getExpendedView();
                // Pads the expanded view by the navigation bar height so its content clears the
                // bar.
                animText.setPadding(0, 0, 0, mNavigationHeight);
            }
            if(mTheme != null){
                onThemeChanged();
            }
            if(interceptTouchEvent()) {
                mRootView.setOnTouchListener((v, event) -> true);
            }
        }
        // Cancels any running slide-out first. If a detach is still animating, the view keeps its
        // parent, so it is not added a second time and simply stays.
        clearAnimation(mRootView);
        if (mRootView.getParent() == null) {
            addRootViewToParent(targetView, animate);

            if (DebugConfig.debug) {
                Log.e("BaseBottomOverlay", "attachToWindow: mTakeButton " + (mTakeButton == null));
            }
            // The countdown overlay leaves the take button alone, and a button with no layout
            // params yet is skipped.
            if (mTakeButton != null && !(this instanceof CountDownOverlay)) {
                if (mTakeButton.getLayoutParams() == null) {
                    return;
                }
                int[] location = getTakeButtonLocation();
                mTakeButton.setLocation(location, animate);
            }
        }
    }

    public void detachFromWindow() {
        if (isAttached()) {
            clearAnimation(mRootView);
            Animation outAnimator = getOutAnimation();
            if(outAnimator != null) {
                // Removal waits for the slide-out to end. The parent is read again then because
                // the view may already have been removed.
                outAnimator.setAnimationListener(new SimpleAnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        ViewGroup viewGroup = (ViewGroup) mRootView.getParent();
                        if(viewGroup != null) {
                            viewGroup.removeView(mRootView);
                        }
                    }
                });
                mRootView.startAnimation(outAnimator);
            }else{
                ViewGroup viewGroup = (ViewGroup) mRootView.getParent();
                if(viewGroup != null) {
                    viewGroup.removeView(mRootView);
                }
            }
        }
    }
}
