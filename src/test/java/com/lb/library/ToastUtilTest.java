/*
 * Checks that ToastUtil.show, called from a worker thread, gets the toast shown through the main
 * looper.
 */
package com.lb.library;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToastUtilTest {

    @Test
    public void showFromABackgroundThreadToastsOnTheMainThread() throws Exception {
        Thread worker = new Thread(() -> ToastUtil.show(RuntimeEnvironment.getApplication(), "saved"));
        worker.start();
        // join ensures the worker has finished its call before the main looper runs.
        // idleMainLooper then runs any posted work, after which the latest toast must read
        // "saved".
        worker.join();
        ShadowLooper.idleMainLooper();
        assertEquals("saved", ShadowToast.getTextOfLatestToast());
    }
}
