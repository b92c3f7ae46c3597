/*
 * Keeps one process-wide helper whose prepare fetches the engine's AiManager instance the first
 * time. Being synchronized, concurrent first calls fetch it once, and later calls do nothing.
 */
package app.mediautils;

import app.sdk.AiManager;

/** Holds the engine's face tracker, created ahead of its first use by {@link #prepare()}. */
public class FaceTrackerHelper {
    private static final FaceTrackerHelper INSTANCE = new FaceTrackerHelper();
    private AiManager tracker;

    public static FaceTrackerHelper getInstance() {
        return INSTANCE;
    }

    public synchronized void prepare() {
        if (tracker == null) tracker = AiManager.getInstance();
    }
}
