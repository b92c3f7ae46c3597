/*
 * Holds one process-wide flag recording whether the app's one-time setup has run. The single
 * instance is built when the class loads, so getInstance needs no locking.
 */
package com.lb.library;

/**
 * Process-wide settings of the library: whether the one-time app setup has run.
 */
public final class SettingsManager {

    private static final SettingsManager INSTANCE = new SettingsManager();

    /**
     * Volatile, so a value set on one thread is seen by reads on any other.
     */
    private volatile boolean initDone;

    private SettingsManager() {
    }

    public static SettingsManager getInstance() {
        return INSTANCE;
    }

    public boolean isInitDone() {
        return initDone;
    }

    public void setInitDone(boolean initDone) {
        this.initDone = initDone;
    }
}
