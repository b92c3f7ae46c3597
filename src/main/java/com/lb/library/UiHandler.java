/*
 * One Handler bound to the main looper and made when the class loads. Runnables posted to it from
 * any thread run on the main thread.
 */
package com.lb.library;

import android.os.Handler;
import android.os.Looper;

/**
 * The shared handler of the main thread.
 */
public final class UiHandler extends Handler {

    private static final UiHandler INSTANCE = new UiHandler();

    private UiHandler() {
        super(Looper.getMainLooper());
    }

    public static UiHandler getInstance() {
        return INSTANCE;
    }
}
