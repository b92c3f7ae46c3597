/*
 * Calls AndroidUtil.verifyApp with the test Application and a number that does not match its
 * signature, then checks through ShadowProcess that the current process was killed.
 */
package com.lb.library;

import static org.junit.Assert.assertTrue;

import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class AndroidUtilTest {

    @Test
    public void verifyAppEndsTheProcessWhenTheSignatureDoesNotMatch() {
        // Clearing first keeps kills recorded by earlier tests from satisfying wasKilled.
        ShadowProcess.clearKilledProcesses();
        AndroidUtil.verifyApp(RuntimeEnvironment.getApplication(), -1316703672);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
