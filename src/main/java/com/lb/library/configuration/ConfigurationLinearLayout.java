/*
 * Relays onConfigurationChanged to one optional listener, so code holding just this layout can
 * react to changes such as rotation. The superclass is updated first, then the listener is called.
 */
package com.lb.library.configuration;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Linear layout that passes its configuration changes to an OnConfigurationChangeListener.
 */
public class ConfigurationLinearLayout extends LinearLayout {

    private OnConfigurationChangeListener mListener;

    public ConfigurationLinearLayout(Context context) {
        super(context);
    }

    public ConfigurationLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConfigurationLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only one listener is kept; setting null stops the calls.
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
