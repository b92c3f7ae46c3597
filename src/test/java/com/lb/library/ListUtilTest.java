/*
 * Checks ListUtil's index validity, range copy, in-place map removal and the results of indexOf
 * and find when nothing matches.
 */
package com.lb.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListUtilTest {

    @Test
    public void indexIsInvalidOutsideTheListOrForNull() {
        List<String> list = List.of("a", "b");
        // A null list makes every index invalid. For a two-element list only 0 and 1 are valid, so
        // -1 and 2 are not.
        assertTrue(ListUtil.isInvalidIndex(null, 0));
        assertTrue(ListUtil.isInvalidIndex(list, -1));
        assertTrue(ListUtil.isInvalidIndex(list, 2));
        assertFalse(ListUtil.isInvalidIndex(list, 1));
    }

    @Test
    public void copyRangeStartsAtStartAndStopsAtTheListEnd() {
        List<String> list = List.of("none", "a", "b");
        // The end is clamped to the list size: start 1 with end 10 on three elements copies
        // indices 1 and 2. Start 0 with end 1 copies index 0 only, so the end is exclusive.
        assertEquals(List.of("a", "b"), ListUtil.copyRange(list, null, 1, 10));
        assertEquals(List.of("none"), ListUtil.copyRange(list, null, 0, 1));
    }

    @Test
    public void removeIfDropsMatchingMapEntries() {
        // The map is copied into a HashMap because removeIf changes it in place and Map.of is
        // immutable.
        Map<String, Integer> states = new HashMap<>(Map.of("done", 3, "running", 1));
        ListUtil.removeIf(states, entry -> entry.getValue() == 3);
        assertEquals(Map.of("running", 1), states);
    }

    @Test
    public void searchesReportNoMatch() {
        List<String> list = List.of("a", "b");
        assertEquals(1, ListUtil.indexOf(list, "b"::equals));
        // A miss gives -1 from indexOf and null from find.
        assertEquals(-1, ListUtil.indexOf(list, "c"::equals));
        assertNull(ListUtil.find(list, "c"::equals));
    }
}
