/*
 * Checks ObjectUtil's number parsing with fallbacks, its null-first ordering of version-code
 * strings, and float equality within a tolerance.
 */
package com.lb.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ObjectUtilTest {

    @Test
    public void parsingFallsBackOnNullAndNonNumbersAndTrims() {
        // Null or non-numeric text such as "12h" yields the default. Surrounding whitespace is
        // trimmed, so " 12\n" parses to 12. An empty string gives the long default.
        assertEquals(24, ObjectUtil.parseInt(null, 24));
        assertEquals(24, ObjectUtil.parseInt("12h", 24));
        assertEquals(12, ObjectUtil.parseInt(" 12\n", 24));
        assertEquals(1000L, ObjectUtil.toLong("", 1000));
        assertEquals(7200000L, ObjectUtil.toLong("7200000 ", 1000));
    }

    @Test
    public void versionCodesCompareAsStringsWithNullFirst() {
        assertEquals(0, ObjectUtil.compare(null, null));
        assertTrue(ObjectUtil.compare(null, "100") < 0);
        assertTrue(ObjectUtil.compare("100", null) > 0);
        // Codes compare as strings, not numbers: "100" sorts before "99" because '1' < '9', even
        // though 100 > 99.
        assertTrue(ObjectUtil.compare("101", "100") > 0);
        assertTrue(ObjectUtil.compare("100", "99") < 0);
    }

    @Test
    public void floatEqualsToleratesRoundingOnly() {
        // 0.1f + 0.2f differs from 0.3f only by rounding, so the two count as equal. A gap of
        // 0.001 lies outside the tolerance.
        assertTrue(ObjectUtil.floatEquals(0.3f, 0.1f + 0.2f));
        assertFalse(ObjectUtil.floatEquals(0.5f, 0.501f));
    }
}
