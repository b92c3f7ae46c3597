/*
 * Reports its own size to one listener, so the caller can collapse the block around it while no
 * native ad is shown. show only starts a load of the native key through AdManager and adds no
 * view, so the frame keeps whatever children it has.
 */
package com.prisario.adv;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Frame that holds a native ad; it stays empty (size 0) while no native ad is filled, and tells its
 * listener every size it takes so callers can hide the block around it.
 */
public class NativeAdsContainer extends FrameLayout {
    private static final String KEY_NATIVE = "ADMOB_NATIVE";

    public interface OnViewSizeChangeListener {
        void onViewSizeChanged(int width, int height);
    }

    private OnViewSizeChangeListener listener;

    public NativeAdsContainer(Context context) {
        super(context);
    }

    public NativeAdsContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Reports the current size at once, then every change. */
    public void setOnViewSizeChangeListener(OnViewSizeChangeListener listener) {
        this.listener = listener;
        if (listener != null) {
            // The size is reported before layout has run, so a listener set early first gets 0 by
            // 0.
            listener.onViewSizeChanged(getWidth(), getHeight());
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The super call comes first, so the view's new size is already set when the listener
        // runs.
        super.onSizeChanged(w, h, oldw, oldh);
        if (listener != null) {
            listener.onViewSizeChanged(w, h);
        }
    }

    /** Asks the ad layer for a native ad; none is filled until one loads, so the frame stays empty. */
    public void show() {
        // Only starts a load through AdManager. AdManager skips a key that is still loading.
        if (!AdManager.getInstance().isAdLoaded(KEY_NATIVE)) {
            AdManager.getInstance().loadAd(KEY_NATIVE);
        }
    }

    /**
     * Removes the children but keeps the listener.
     */
    public void release() {
        removeAllViews();
    }
}
