/*
 * Shows a short text or zoom percentage over the video and removes itself 500 ms after the last
 * update. Each new call cancels the pending hide and posts it again, so quick repeated updates
 * keep the overlay on screen.
 */
package com.prisario.gallery.module.video.play.view;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.prisario.gallery.activity.VideoPlayActivity;
import com.prisario.gallery.module.video.play.overlay.BaseOverlay;

import photo.camera.beauty.makeup.camera.R;

/**
 * 短暂显示缩放比例或文字提示的Overlay
 */
public class ZoomOverlay extends BaseOverlay {
    private TextView textView;

    public ZoomOverlay(VideoPlayActivity activity) {
        super(activity);
    }

    /**
     * A single shared Runnable, so that removeCallbacks can cancel the hide that is already
     * queued.
     */
    private final Runnable hideTask = this::detachFromWindow;

    public void showText(String text) {
        attachToWindow();
        textView.setText(text);
        textView.removeCallbacks(hideTask);
        // Plain text uses 36sp; showPercent uses the larger 56sp.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36);
        textView.postDelayed(hideTask, 500);
    }

    @SuppressLint("SetTextI18n")
    public void showPercent(float percent) {
        attachToWindow();
        // Truncates toward zero: 1.5 shows "150%", and 0.333 shows "33%".
        textView.setText((int) (percent * 100) + "%");
        textView.removeCallbacks(hideTask);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 56);
        textView.postDelayed(hideTask, 500);
    }

    @Override
    protected View createRootView() {
        View rootView = mActivity.getLayoutInflater().inflate(R.layout.layout_video_overlay_zoom, null);
        // textView is assigned only here. The show methods use it right after attachToWindow, so
        // the root view must already exist by then.
        textView = rootView.findViewById(R.id.tv_scale);
        return rootView;
    }

    @Override
    protected boolean interceptTouchEvent() {
        return false;
    }

    @Override
    protected Drawable getBackgroundDrawable() {
        return new ColorDrawable(Color.TRANSPARENT);
    }

    @Override
    public void detachFromWindow() {
        super.detachFromWindow();
    }
}
