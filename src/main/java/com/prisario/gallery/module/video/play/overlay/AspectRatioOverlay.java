/*
 * Shows a short-lived label while cycling the player's scale type. switchRatio moves the
 * activity's scale one step forward or back with wrap-around, attaches the overlay, sets the label
 * to the new type's name from VideoOverlayView.scaleString and schedules the overlay's removal
 * after one second. Pressing again restarts that countdown instead of stacking removals.
 */
package com.prisario.gallery.module.video.play.overlay;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.lb.library.DensityUtils;
import com.prisario.gallery.activity.VideoPlayActivity;
import com.prisario.gallery.module.video.play.view.VideoOverlayView;

/** Steps the player's scale type (fit, crop, fill, original) forward or back and shows the new one's name for a second. */
public class AspectRatioOverlay extends BaseOverlay {
    private TextView textView;
    /**
     * Detaching is the only hide step; it is kept as one Runnable so it can be cancelled and
     * reposted.
     */
    private final Runnable hideTask = this::detachFromWindow;

    public AspectRatioOverlay(VideoPlayActivity activity) {
        super(activity);
    }

    public void switchRatio(boolean forward) {
        int count = VideoOverlayView.scaleString.length;
        // Stepping back adds count - 1 instead of subtracting 1, so the index never goes negative:
        // with 4 types, back from 0 gives (0 + 3) % 4 = 3, forward from 3 gives 0.
        int scale = (mActivity.getScale() + (forward ? 1 : count - 1)) % count;
        mActivity.setScale(scale, true, false);
        attachToWindow();
        // textView is assigned only in createRootView, so this relies on attachToWindow having
        // created the root view by now.
        textView.setText(VideoOverlayView.scaleString[scale]);
        // Cancels a pending hide first, so rapid presses keep the label up a full second after the
        // last one.
        textView.removeCallbacks(hideTask);
        textView.postDelayed(hideTask, 1000);
    }

    @Override
    protected View createRootView() {
        textView = new TextView(mActivity);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        textView.setGravity(Gravity.CENTER);
        int pad = DensityUtils.dp2px(mActivity, 12);
        textView.setPadding(pad, pad, pad, pad);
        return textView;
    }

    @Override
    protected int getWidth() {
        // The label is sized to its text in both directions.
        return android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected int getHeight() {
        return android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
    }
}
