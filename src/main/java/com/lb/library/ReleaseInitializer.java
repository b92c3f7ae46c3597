/*
 * Forwards the Application to AppContext when start-up work runs.
 */
package com.lb.library;

import android.app.Application;

/**
 * Start-up work of a release build: hands the Application to {@link AppContext}, so that the
 * app-wide context and the activity tracking are ready before the first activity starts.
 */
public final class ReleaseInitializer {

    /**
     * The one instance is created when the class loads and is shared by every caller.
     */
    private static final ReleaseInitializer INSTANCE = new ReleaseInitializer();

    private ReleaseInitializer() {
    }

    public static ReleaseInitializer getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        AppContext.getInstance().init(application);
    }
}
