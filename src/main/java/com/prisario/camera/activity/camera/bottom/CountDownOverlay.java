/*
 * Type 4 overlay that only inflates a fixed countdown layout, fades in and out over 300 ms and
 * applies no theme tags. Back presses are consumed without leaving it while it is on top.
 */
package com.prisario.camera.activity.camera.bottom;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.model.ui.TakenButton;

import ui.style.OverlayTheme;

import photo.camera.beauty.makeup.camera.R;

public class CountDownOverlay extends BaseBottomOverlay {
    public CountDownOverlay(BaseActivity activity, BottomOverlayManager overlayManager, TakenButton takenButton) {
        super(activity, overlayManager, takenButton);
    }

    @Override
    protected int getOverlayType() {
        return 4;
    }

    @Override
    protected View createRootView() {
        return mActivity.getLayoutInflater().inflate(R.layout.layout_bottom_overlay_count_down, null);
    }

    @Override
    public void explainTag(OverlayTheme theme, Object tag, View item) {
    }

    @Override
    protected Animation getInAnimation() {
        AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(300);
        return animation;
    }

    @Override
    protected Animation getOutAnimation() {
        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(300);
        return animation;
    }

    @Override
    public boolean canBack() {
        return false;
    }

    /**
     * False lets popToRoot pop this overlay instead of stopping at it.
     */
    @Override
    public boolean canStayStackWhenBack() {
        return false;
    }
}
