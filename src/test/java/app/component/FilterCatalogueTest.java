/*
 * Checks ToolFactory's filter catalogue: the 12 tool entries, how many filters sets 2 to 11 hold
 * and that no kind repeats across them, and that set 1 only repeats kinds found there. It also
 * checks when updateTool and mergeTools build a new object and when they update and hand back the
 * one given.
 */
package app.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.filter.FilterGroup;
import f7.FilterAlpha;
import photo.filter.base.Filter;

/** The editor's filter catalogue: its sets, the names of their filters, and how a chosen filter is copied. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class FilterCatalogueTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void everySetHoldsNamedFiltersAndEachKindBelongsToOneSet() {
        ToolFactory factory = new ToolFactory(context);
        // Expects 12 tool entries in all.
        assertEquals(12, factory.getToolInfos().size());
        Set<Integer> kinds = new HashSet<>();
        int total = 0;
        // Sets 2 to 11 each hold their own filters; set 1 is checked apart below because it only
        // repeats kinds from these.
        for (int set = 2; set <= 11; set++) {
            List<Filter> filters = factory.getToolsByKind(set);
            assertFalse("set " + set, filters.isEmpty());
            for (Filter filter : filters) {
                // getThumbResId serves as the filter's kind, and each kind must have a non-zero
                // name resource.
                assertNotEquals("kind " + filter.getThumbResId(), 0, factory.getToolName(filter.getThumbResId()));
                kinds.add(filter.getThumbResId());
                total++;
            }
        }
        assertEquals(146, total);
        // 146 filters and 146 distinct kinds, so no kind appears twice across sets 2 to 11.
        assertEquals(total, kinds.size());
        for (Filter filter : factory.getToolsByKind(1)) {
            assertTrue(kinds.contains(filter.getThumbResId()));
        }
        // Set 1 is built once and the same list comes back on every call.
        assertSame(factory.getToolsByKind(1), factory.getToolsByKind(1));
    }

    @Test
    public void updateToolBuildsAnEqualCopyOrKeepsTheSameKind() {
        ToolFactory factory = new ToolFactory(context);
        Filter chosen = factory.getToolsByKind(3).get(4);
        chosen.setIntensity(40);
        // With no target, a new filter equal to the chosen one is built, and it carries the
        // intensity of 40.
        Filter copy = ToolFactory.updateTool(null, chosen, context);
        assertNotSame(chosen, copy);
        assertEquals(chosen, copy);
        assertEquals(40, copy.getIntensity());
        chosen.setIntensity(70);
        // A target of the same kind is reused and only takes the new intensity, 70.
        assertSame(copy, ToolFactory.updateTool(copy, chosen, context));
        assertEquals(70, copy.getIntensity());
        Filter other = factory.getToolsByKind(4).get(0);
        // A filter of another kind cannot reuse the target, so a new one is built.
        assertNotSame(copy, ToolFactory.updateTool(copy, other, context));
    }

    @Test
    public void mergeToolsCopiesParametersIntoANewGroupOrTheGivenOne() {
        FilterAlpha alpha = new FilterAlpha();
        alpha.setParam(0.25f);
        FilterGroup src = new FilterGroup(Arrays.asList(alpha));
        // With no target, mergeTools builds a new group whose filter is a copy, not the same
        // object.
        FilterGroup fresh = (FilterGroup) ToolFactory.mergeTools(null, src, context);
        assertNotSame(alpha, fresh.getFilters().get(0));
        assertEquals(0.25f, ((FilterAlpha) fresh.getFilters().get(0)).getParam(), 0f);
        alpha.setParam(0.75f);
        // Given an existing group, mergeTools copies the new parameter, 0.75, into its filter in
        // place and hands back that group.
        assertSame(fresh, ToolFactory.mergeTools(fresh, src, context));
        assertEquals(0.75f, ((FilterAlpha) fresh.getFilters().get(0)).getParam(), 0f);
    }
}
