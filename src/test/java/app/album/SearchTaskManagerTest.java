/*
 * A plain JUnit test of SearchTaskManager. A search requested while another runs waits for
 * finishSearch, and repeated requests made meanwhile collapse into one later run.
 */
package app.album;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** Typing while a search runs: the later text is searched once the running search is shown, never twice at once. */
public class SearchTaskManagerTest {

    @Test
    public void searchAskedWhileOneRunsStartsAfterItFinishes() throws Exception {
        AtomicInteger runs = new AtomicInteger();
        CountDownLatch first = new CountDownLatch(1);
        // This latch counts across both runs, so awaiting it returns only after the second run.
        CountDownLatch second = new CountDownLatch(2);
        SearchTaskManager manager = new SearchTaskManager(() -> {
            runs.incrementAndGet();
            first.countDown();
            second.countDown();
        });
        manager.startSearch();
        first.await(2, TimeUnit.SECONDS);
        manager.startSearch();
        manager.startSearch();
        // Leaves time for any extra run to start before the count is checked.
        Thread.sleep(100);
        assertEquals(1, runs.get());

        // Finishing the first search lets one queued run start for the two requests made
        // meanwhile.
        manager.finishSearch();
        second.await(2, TimeUnit.SECONDS);
        assertEquals(2, runs.get());
    }
}
