/*
 * Type 9 overlay shown during burst shooting. updateBurstCount decodes the packed shot counts into
 * "current / max" text. After each shot short of the last, it starts a countdown on a view from
 * the activity layout, and when that finishes it calls startBurst on the ContinuousTaken.
 * Detaching cancels the countdown; back presses cannot leave this overlay, but popToRoot removes
 * it.
 */
package com.prisario.camera.activity.camera.bottom;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.model.ui.CountDownView;
import com.prisario.camera.model.ui.TakenButton;

import app.camera.common.ContinuousShootingConfig;
import ui.style.OverlayTheme;

import photo.camera.beauty.makeup.camera.R;

import app.capture.BaseTaken;
import app.capture.ContinuousTaken;

public class ContinuousShootOverlay extends BaseBottomOverlay {
    private TextView countText;

    private CountDownView countDownView;

    /**
     * Holds the latest count text, so a root view inflated after updates still shows it.
     */
    private String countString = "";

    private int themeColor;

    public ContinuousShootOverlay(BaseActivity activity, BottomOverlayManager overlayManager, TakenButton takenButton) {
        super(activity, overlayManager, takenButton);
    }

    /**
     * taken must be a ContinuousTaken, or the cast throws ClassCastException.
     */
    private static void finishShooting(BaseTaken taken) {
        ContinuousTaken continuousTaken = (ContinuousTaken) taken;
        continuousTaken.startBurst();
    }

    @Override
    protected int getOverlayType() {
        return 9;
    }

    @Override
    public void attachToWindow(FrameLayout rootContainer, boolean withAnim) {
        super.attachToWindow(rootContainer, withAnim);
        // Read again on every attach and passed as the first argument to countDown, so a config
        // change applies the next time the overlay is shown.
        themeColor = ContinuousShootingConfig.getContinuousShootingTime();
    }

    @Override
    protected View createRootView() {
        View view = mActivity.getLayoutInflater().inflate(R.layout.layout_bottom_overlay_continuous_shooting, null);
        countText = view.findViewById(R.id.camera_count_view);
        countText.setText(countString);
        // Looked up in the activity's own layout, not in the inflated overlay view.
        countDownView = mActivity.findViewById(R.id.camera_continuous_shoot_count_down);
        return view;
    }

    @SuppressLint("SetTextI18n")
    public void updateBurstCount(BaseTaken taken, long value) {
        // low 32 bits: shots taken, high 32 bits: total shots
        int current = (int) (value & 0x00000000FFFFFFFFL);
        // Example: value (10L << 32) | 3 gives current 3 and max 10, so the text is "3 / 10" and a
        // countdown starts. A max of Integer.MAX_VALUE shows the unlimited string, and current 0
        // clears the text.
        int max = (int) ((value & 0xFFFFFFFF00000000L) >> 32);
        countString = current == 0 ? "" : (max == Integer.MAX_VALUE ?
                current + " / " + mActivity.getString(R.string.burst_number_unlimited) :
                current + " / " + max);
        if (countText != null) {
            countText.setText(countString);
        }
        // No countdown at current == max, so the last shot starts no further burst step.
        if (current > 0 && current < max) {
            countDownView.countDown(themeColor, () -> finishShooting(taken));
        }
    }

    @Override
    public void detachFromWindow() {
        // countDownView is null until createRootView has run.
        if (countDownView != null) {
            countDownView.cancel();
        }
        super.detachFromWindow();
    }

    @Override
    public void explainTag(OverlayTheme theme, Object tag, View item) {
        if ("recordText".equals(tag)) {
            ((TextView) item).setTextColor(theme.getTextColor(theme.isCompact()));
        }
    }

    @Override
    protected Animation getInAnimation() {
        // 300 ms fade in, matched by a 300 ms fade out below.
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

    @Override
    public boolean canStayStackWhenBack() {
        return false;
    }
}
