/*
 * Each controller takes its slot page and the shared singleton handles at construction. The hooks
 * do nothing here and are overridden where a controller needs them.
 */
package app.controller;

import app.camera.common.FuPreferences;
import app.sdk.AiManager;
import app.sdk.SdkCore;
import prefs.LegacyPreferenceImporter;

/**
 * Base of one slot's camera controllers: the slot page, the engine handles and the lifecycle hooks
 * that BeautySlot forwards.
 */
public abstract class BaseController {
    protected final int page;
    protected final LegacyPreferenceImporter resources;
    protected final SdkCore renderer;
    protected final AiManager faceTracker;
    /**
     * Set only through onDataInitialized, so an override of that method must call super to keep
     * this flag current.
     */
    protected boolean active;
    /**
     * Set by BeautySlot.setEnabled for the length of a capture.
     */
    protected boolean busy;

    public BaseController(int page) {
        this.page = page;
        resources = FuPreferences.getInstance();
        renderer = SdkCore.getInstance();
        faceTracker = AiManager.getInstance();
    }

    public void onPageChanged() {
    }

    /** Data is initialized while the slot's surface exists; only then do the controllers render. */
    public void onDataInitialized(boolean initialized) {
        active = initialized;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }
}
