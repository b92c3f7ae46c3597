/*
 * Relays onConfigurationChanged to one optional listener, so code that holds only the view can
 * react to rotation and similar changes. The superclass runs first, so the layout already has the
 * new configuration when the listener is called.
 */
package com.lb.library.configuration;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Constraint layout that passes its configuration changes to an OnConfigurationChangeListener.
 */
public class ConfigurationConstraintLayout extends ConstraintLayout {

    private OnConfigurationChangeListener mListener;

    public ConfigurationConstraintLayout(Context context) {
        super(context);
    }

    public ConfigurationConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConfigurationConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Replaces any earlier listener; null stops the calls.
     */
    public void setOnConfigurationChangeListener(OnConfigurationChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // No listener is set by default, and then only the superclass handles the change.
        if (mListener != null) {
            mListener.onViewConfigurationChanged(newConfig);
        }
    }
}
