/*
 * A single-method callback, so a lambda can be passed to the layouts' setter.
 */
package com.lb.library.configuration;

import android.content.res.Configuration;

/**
 * Told when the view it is set on receives a configuration change.
 */
public interface OnConfigurationChangeListener {

    void onViewConfigurationChanged(Configuration newConfig);
}
