/*
 * Checks that CancellationToken starts uncancelled and that a cancel made on another thread is
 * seen by the test thread.
 */
package com.lb.library;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CancellationTokenTest {

    @Test
    public void cancelFromAnotherThreadIsSeenByTheJob() throws Exception {
        CancellationToken token = new CancellationToken();
        assertFalse(token.isCancelled());
        Thread canceller = new Thread(token::cancel);
        canceller.start();
        // join makes the canceller's write happen before the check that follows.
        canceller.join();
        assertTrue(token.isCancelled());
    }
}
