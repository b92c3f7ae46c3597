/*
 * Uses a Listener whose @Subscribe method takes a CharSequence to check EventBus's matching by
 * type, its handling of a repeated register and of unregister, and its hand-off of background
 * posts to the main looper.
 */
package bus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventBusTest {

    /**
     * Only events assignable to CharSequence reach onText; thread keeps the thread of the latest
     * delivery.
     */
    public static class Listener {
        final List<Object> got = new ArrayList<>();
        Thread thread;

        @Subscribe
        public void onText(CharSequence text) {
            got.add(text);
            thread = Thread.currentThread();
        }
    }

    @Test
    public void postFromBackgroundReachesSubscriberOnMainThread() throws Exception {
        Listener listener = new Listener();
        EventBus.getDefault().register(listener);
        // The post comes from another thread and is joined before the checks, so delivery must be
        // queued for the main looper rather than run inline.
        Thread poster = new Thread(() -> EventBus.getDefault().post("hello"));
        poster.start();
        poster.join();
        // Nothing reaches the listener until the main looper runs its queue.
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("hello"), listener.got);
        assertSame(Looper.getMainLooper().getThread(), listener.thread);
        EventBus.getDefault().unregister(listener);
    }

    @Test
    public void onlyMatchingEventsAndOnlyWhileRegistered() {
        Listener listener = new Listener();
        EventBus.getDefault().register(listener);
        // Registering the same listener twice must not double deliveries, as the final count of 1
        // shows.
        EventBus.getDefault().register(listener);
        EventBus.getDefault().register(new Object()); // no handler: allowed
        // 42 has no CharSequence handler and is dropped; the StringBuilder is a CharSequence and
        // is delivered.
        EventBus.getDefault().post(42);
        EventBus.getDefault().post(new StringBuilder("a"));
        EventBus.getDefault().unregister(listener);
        // After unregister, "b" is not delivered.
        EventBus.getDefault().post("b");
        assertEquals(1, listener.got.size());
        assertEquals("a", listener.got.get(0).toString());
    }
}
