/*
 * Advances Robolectric's system clock to test the minimum interval ClickGuard.canClick keeps
 * between allowed clicks.
 */
package com.lb.library;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ClickGuardTest {

    @Test
    public void refusesClicksWithinTheIntervalAfterAnAllowedOne() {
        // An hour's jump puts the clock well past any earlier click, so the first call is allowed.
        ShadowSystemClock.advanceBy(Duration.ofHours(1));
        assertTrue(ClickGuard.canClick());
        ShadowSystemClock.advanceBy(Duration.ofMillis(499));
        // 499 ms after an allowed click is still refused.
        assertFalse(ClickGuard.canClick());
        ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        // At 500 ms the click is allowed, so the refused call at 499 ms did not restart the
        // interval.
        assertTrue(ClickGuard.canClick());
    }
}
