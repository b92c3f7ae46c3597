/*
 * Checks that FilterController changes slot 0's current filter and posts a FilterChangedEvent on
 * the bus only when the filter really changes. It also checks that a look sets its named filter at
 * the look's strength. The looper is idled after each call so that posted events reach the
 * subscriber first.
 */
package app.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lb.library.AppContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import bus.EventBus;
import bus.Subscribe;
import effect.EffectParams;
import event.FilterChangedEvent;

/** The filter and style panels change a slot's filter through its FilterController; the screens hear it on the bus. */
@RunWith(RobolectricTestRunner.class)
public class FilterControllerTest {
    /**
     * Filters carried by the events heard, in order.
     */
    private final List<EffectParams> posted = new ArrayList<>();
    private final Object subscriber = new Object() {
        @Subscribe
        public void onFilter(FilterChangedEvent event) {
            posted.add(event.getFilter());
        }
    };
    private FilterController controller;

    @Before
    public void setUp() {
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
        // A new controller for slot 0 in each test.
        controller = new FilterController(0);
        EventBus.getDefault().register(subscriber);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(subscriber);
    }

    @Test
    public void choosingAFilterMakesItCurrentAndPostsIt() {
        // Entry 2 of list 0, which differs from the current filter.
        EffectParams chosen = controller.getFilterList(0).get(2);
        assertNotSame(chosen, controller.getCurrentFilter());

        controller.setFilter(chosen);
        ShadowLooper.idleMainLooper();

        assertSame(chosen, controller.getCurrentFilter());
        assertEquals(1, posted.size());
        // The event carries the very object that was chosen.
        assertSame(chosen, posted.get(0));
    }

    @Test
    public void choosingTheCurrentFilterAgainPostsNothing() {
        // Choosing the current filter again leaves it as it is, and no event follows.
        controller.setFilter(controller.getCurrentFilter());
        ShadowLooper.idleMainLooper();

        assertTrue(posted.isEmpty());
    }

    /** A style (makeup look) brings its own filter at the look's strength. */
    @Test
    public void choosingAStyleSetsItsFilterAtItsStrength() {
        EffectParams styleFilter = controller.getFilterList(0).get(1);

        // Looks the filter up by name and applies the strength 0.35.
        controller.setLookItem(styleFilter.getName(), 0.35f);
        ShadowLooper.idleMainLooper();

        assertSame(styleFilter, controller.getCurrentFilter());
        // The strength is written into the filter's start value.
        assertEquals(0.35f, styleFilter.getStart(), 0.0001f);
        // Only one event is posted for the look.
        assertEquals(1, posted.size());
    }
}
