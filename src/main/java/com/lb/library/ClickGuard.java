/*
 * One debounce is shared by every caller in the process, because the last click time is static.
 */
package com.lb.library;

import android.os.SystemClock;

/**
 * Debounces taps: allows one click, then refuses the others for a short interval.
 */
public final class ClickGuard {

    private static final long INTERVAL_MS = 500;
    /**
     * MIN_VALUE marks that no click has happened yet, so the first call always passes.
     */
    private static long lastClick = Long.MIN_VALUE;

    private ClickGuard() {
    }

    /**
     * True when at least the interval has passed since the last allowed click, which this one
     * then becomes.
     */
    public static synchronized boolean canClick() {
        // elapsedRealtime only moves forward, so changing the wall clock neither blocks nor frees
        // clicks. For example, after a click allowed at 1000 ms, a call at 1400 is refused (400 <
        // 500), and a call at 1500 is allowed.
        long now = SystemClock.elapsedRealtime();
        if (lastClick != Long.MIN_VALUE && now - lastClick < INTERVAL_MS) {
            return false;
        }
        lastClick = now;
        return true;
    }
}
