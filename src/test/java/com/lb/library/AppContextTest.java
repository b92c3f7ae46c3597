/*
 * Registers a count listener and an activity event listener on the AppContext singleton. It then
 * builds two activities and steps the second through pause, stop and destroy, checking the live
 * count, the top activity and the events at each point.
 */
package com.lb.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppContextTest {

    @Test
    public void countsActivitiesUntilDestroyedReportsTheTopOneAndNotifiesListeners() {
        AppContext context = AppContext.getInstance();
        context.init(RuntimeEnvironment.getApplication());
        List<Integer> counts = new ArrayList<>();
        List<AppContext.ActivityEvent> destroyed = new ArrayList<>();
        // The listener receives the new count at every change, giving 1, 2 and then 1.
        context.addListener(counts::add);
        context.addActivityEventListener(event -> {
            // Only events of type 6 are kept; the test expects exactly one, carrying the destroyed
            // activity.
            if (event.getType() == 6) {
                destroyed.add(event);
            }
        });

        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        assertEquals(2, context.getActivityCount());
        // The most recently created live activity is the top one.
        assertSame(second.get(), context.getTopActivity());

        // A stopped activity still exists: only destroying it lowers the count.
        second.pause().stop();
        assertEquals(2, context.getActivityCount());
        second.destroy();
        assertEquals(1, context.getActivityCount());
        // Once the second activity is destroyed, top falls back to the first.
        assertSame(first, context.getTopActivity());
        // Pause and stop added no entries; only creation and destruction changed the count.
        assertEquals(List.of(1, 2, 1), counts);
        assertEquals(1, destroyed.size());
        assertSame(second.get(), destroyed.get(0).getActivity());
    }
}
