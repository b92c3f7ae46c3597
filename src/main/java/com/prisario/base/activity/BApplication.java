/*
 * Registers itself with AppContext at process start, before any activity exists, so AppContext can
 * hand out a context later.
 */
package com.prisario.base.activity;

import android.app.Application;

import com.lb.library.AppContext;

/**
 * Base of the app's Application: hands itself to {@link AppContext}, which tracks the activities.
 */
public class BApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.getInstance().init(this);
    }
}
