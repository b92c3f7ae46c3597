/*
 * Tracks four flags (shown, running, hold and flash) and turns them into the window's brightness
 * override each time refresh runs. The flash alone forces full brightness. Otherwise full
 * brightness needs the screen shown, the preview running and the "hd_preview" preference, which is
 * read fresh on each refresh and is true when unset. A hold only skips the refresh in setActive,
 * so the brightness stays as it was.
 */
package hdpreview;

import android.app.Activity;
import android.view.WindowManager;

import app.camera.common.FuPreferences;

/** Drives the window brightness of a camera screen: full while the HD preview ("hd_preview") runs or the front screen flash is lit. */
public class HDPreviewHelper {
    private final Activity mActivity;
    /**
     * Starts as shown and running, so the constructor's refresh lights the screen when the
     * preference is on.
     */
    private boolean mActive = true;
    private boolean mRunning = true;
    private boolean mHold;
    private boolean mFlash;

    public HDPreviewHelper(Activity activity) {
        mActivity = activity;
        refresh();
    }

    /** Lights the screen fully for the front screen flash. */
    public void prepare() {
        mFlash = true;
        refresh();
    }

    /** Ends the screen flash and any hold. */
    public void reset() {
        mFlash = false;
        mHold = false;
        refresh();
    }

    /** Keeps the current brightness while another screen is shown over this one. */
    public void setHold(boolean hold) {
        // No refresh here; a hold only takes effect at the next setActive(false), since
        // setActive(true) clears it first.
        mHold = hold;
    }

    /** Screen shown (true) or left; a hold lasts until the screen is shown again. */
    public void setActive(boolean active) {
        mActive = active;
        if (active) {
            mHold = false;
        }
        if (!mHold) {
            refresh();
        }
    }

    public void setRunning(boolean running) {
        mRunning = running;
        refresh();
    }

    /** Gives the window back its system brightness; with {@code force} also drops a hold. */
    public void release(boolean force) {
        if (force) {
            mHold = false;
        }
        mRunning = false;
        mFlash = false;
        refresh();
    }

    /** Applies the brightness for the current state and the "hd_preview" setting. */
    public void refresh() {
        // && binds tighter than ||, so the flash alone is enough. Example: shown and running with
        // the preference off gives system brightness.
        boolean bright = mFlash || mActive && mRunning && FuPreferences.getInstance().getBoolean("hd_preview", true);
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.screenBrightness = bright ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL : WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        mActivity.getWindow().setAttributes(lp);
    }
}
