/*
 * Checks that TaskScheduler.cancel removes only the pending tasks posted under the given tag,
 * comparing tags by equality rather than identity. Two tasks are posted 100 ms ahead under
 * different tags, one tag is cancelled, and the main looper is advanced so that both would be due.
 */
package task;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TaskSchedulerTest {

    @Test
    public void cancelDropsTheTagsPendingTasksOnly() {
        final StringBuilder ran = new StringBuilder();
        TaskScheduler.postDelayed("stack", new Runnable() {
            @Override
            public void run() {
                // Each task appends its own name, so the final string shows exactly which tasks
                // ran and in what order.
                ran.append("stack");
            }
        }, 100);
        TaskScheduler.postDelayed("other", new Runnable() {
            @Override
            public void run() {
                ran.append("other");
            }
        }, 100);
        // An equal tag built at run time cancels as well as the same literal.
        TaskScheduler.cancel(new String("stack"));
        // Advancing 100 ms of looper time makes both delayed tasks due, so the absence of "stack"
        // can only come from the cancel.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // Only "other" may run; any "stack" in the string means the cancel missed its task.
        assertEquals("other", ran.toString());
    }
}
