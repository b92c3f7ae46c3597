/*
 * Builds a slot's three controllers and keeps them in one array, so every lifecycle call reaches
 * filter, makeup and sticker in that order. Screen hooks map onto controller hooks: setActive to
 * onDataInitialized, activate to onPageChanged, reset to onResume, release to onPause, and
 * releaseAll to onStop. The render view goes only to the sticker controller.
 */
package app.controller;

import android.opengl.GLSurfaceView;

/**
 * One screen's beauty state (slot 0 camera, 1 save, 2 edit): its beauty values and its filter,
 * makeup and sticker controllers, driven together through the screen's lifecycle.
 */
public class BeautySlot {
    public final BeautyParams params;
    public final FilterController filterController;
    public final MakeupController makeupController;
    public final StickerController stickerController;
    private final BaseController[] controllers;
    private boolean active;

    public BeautySlot(int slot) {
        params = new BeautyParams();
        filterController = new FilterController(slot);
        makeupController = new MakeupController(slot);
        stickerController = new StickerController(slot);
        controllers = new BaseController[]{filterController, makeupController, stickerController};
    }

    public void setRenderView(GLSurfaceView renderView) {
        stickerController.setGlView(renderView);
    }

    /** True while a capture is in progress (set at its start, cleared at its end): the controllers are busy and refuse new selections. */
    public void setEnabled(boolean taking) {
        // Writes each controller's busy field directly and runs no hook, so controllers only see
        // the change when they next check the field.
        for (BaseController c : controllers) c.busy = taking;
    }

    /** Active while the screen's GL surface exists: the controllers attach their state to the render. */
    public void setActive(boolean active) {
        this.active = active;
        // The slot's own flag is set first, so isActive already returns the new value while the
        // controllers react.
        for (BaseController c : controllers) c.onDataInitialized(active);
    }

    public boolean isActive() {
        return active;
    }

    /** The slot's screen is left or entered anew: each controller drops its page-bound state. */
    public void activate() {
        for (BaseController c : controllers) c.onPageChanged();
    }

    /** Starts the slot over: no makeup, sticker or filter and the preset beauty values. */
    public void refresh() {
        makeupController.reset();
        stickerController.resetSticker();
        // setFilter posts a change event only when the current filter is not already the default.
        filterController.setFilter(filterController.getDefaultFilter());
        // Both tabs are restored: 0 skin, 1 face shape.
        params.recover(0);
        params.recover(1);
    }

    /** The screen pauses. The controllers' hooks are named the other way round (sticker playback stops). */
    public void reset() {
        for (BaseController c : controllers) c.onResume();
    }

    /** The screen resumes. The controllers' hooks are named the other way round (sticker playback runs). */
    public void release() {
        for (BaseController c : controllers) c.onPause();
    }

    /** The app starts anew: each controller stops. */
    public void releaseAll() {
        for (BaseController c : controllers) c.onStop();
    }
}
