/*
 * Provides a shared lifecycle for views layered over the video player's content. A subclass
 * supplies its view through createRootView, and attachToWindow builds that view once, optionally
 * blocks touches on it, sets a background and adds it on top of the content FrameLayout.
 * detachFromWindow removes the view but keeps it, so the next attach reuses the same inflated view
 * and the child references the subclass took from it. Subclasses tune size, touch blocking and
 * background through overridable hooks, and the activity can forward lifecycle and configuration
 * events through the empty callbacks.
 */
package com.prisario.gallery.module.video.play.overlay;

import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.prisario.gallery.activity.VideoPlayActivity;
import com.lb.library.DensityUtils;
import com.lb.library.DrawableUtil;
import com.lb.library.ViewUtil;

public abstract class BaseOverlay {
    protected VideoPlayActivity mActivity;
    protected View mRootView;

    public BaseOverlay(VideoPlayActivity activity) {
        mActivity = activity;
    }

    protected void addRootViewToParent() {
        // The content view is cast to FrameLayout, so the activity's content root must be one.
        // Inserting at the current child count places the overlay after every existing child, so
        // it is drawn on top.
        FrameLayout parent = (FrameLayout) mActivity.getContentView();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(getWidth(), getHeight());
        lp.gravity = Gravity.CENTER;
        parent.addView(mRootView, parent.getChildCount(), lp);
    }

    public void attachToWindow() {
        // The view is created only on the first attach. Later attaches skip inflation and setup,
        // so interceptTouchEvent and needBackground are consulted only once.
        if (mRootView == null) {
            mRootView = createRootView();
            if (interceptTouchEvent()) {
                mRootView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Consuming every touch keeps taps on the overlay from reaching the player
                        // views underneath it.
                        return true;
                    }
                });
            }
            if (needBackground()) {
                ViewUtil.setBackground(mRootView, getBackgroundDrawable());
            }
        }
        // The parent check stops repeated attach calls from adding the view twice. Android throws
        // if a view that already has a parent is added again.
        if (mRootView.getParent() == null) {
            addRootViewToParent();
        }
    }

    protected abstract View createRootView();

    public void detachFromWindow() {
        if (isAttached()) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
    }

    protected Drawable getBackgroundDrawable() {
        GradientDrawable drawable = new GradientDrawable();
        // Semi-transparent black (alpha 0x66 of 0xFF) with 4dp rounded corners, shown behind
        // overlays that keep needBackground true.
        drawable.setColor(0x66000000);
        drawable.setCornerRadius(DensityUtils.dp2px(mActivity, 4));
        return drawable;
    }

    protected int getHeight() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }


    protected Drawable getProgressDrawable() {
        return DrawableUtil.createProgressDrawable(0x80FFFFFF, -1, DensityUtils.dp2px(mActivity, 2));
    }

    protected int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    protected boolean interceptTouchEvent() {
        return false;
    }

    public boolean isAttached() {
        return mRootView != null && mRootView.getParent() != null;
    }

    protected boolean needBackground() {
        return true;
    }

    public void onActivityCreated() {

    }

    public void onActivityDestroyed() {

    }

    public void onConfigurationChanged(Configuration newConfig) {

    }
}
