/*
 * Sets the status bar icon colour in onCreate. When a subclass asks, it also registers with the
 * default EventBus there and unregisters in onDestroy. Both hooks default to false.
 */
package com.prisario.photoeditor.base;

import android.os.Bundle;

import com.lb.library.StatusBarUtil;
import com.prisario.base.activity.BActivity;

import bus.EventBus;

/**
 * Base screen of the photo editor: a BActivity that may sit on the app bus and pick dark status icons.
 */
public abstract class BaseActivity extends BActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setLightStatusBar(this, isBlackStatusIcon());
        if (isRegisterAppBus()) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * True registers the screen on the app bus from onCreate to onDestroy.
     */
    protected boolean isRegisterAppBus() {
        return false;
    }

    protected boolean isBlackStatusIcon() {
        return false;
    }

    @Override
    protected void onDestroy() {
        // Asked again here, so isRegisterAppBus must return the same value for the screen's whole
        // life, or register and unregister will not pair up.
        if (isRegisterAppBus()) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
