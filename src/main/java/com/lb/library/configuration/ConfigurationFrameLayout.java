/*
 * Relays onConfigurationChanged to one optional listener, so code holding just this frame can
 * react without reaching its activity. The superclass handles the change first, before the
 * listener hears of it.
 */
package com.lb.library.configuration;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Frame layout that passes its configuration changes to an OnConfigurationChangeListener.
 */
public class ConfigurationFrameLayout extends FrameLayout {

    private OnConfigurationChangeListener mListener;

    public ConfigurationFrameLayout(Context context) {
        super(context);
    }

    public ConfigurationFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConfigurationFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * One listener at a time: a new one replaces the old, and null stops the calls.
     */
    public void setOnConfigurationChangeListener(OnConfigurationChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Skipped while unset, which is the default.
        if (mListener != null) {
            mListener.onViewConfigurationChanged(newConfig);
        }
    }
}
