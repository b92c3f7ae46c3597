/*
 * Checks the static KeyValueStore. A get with remove false leaves the value in place, a get with
 * remove true returns the value and drops the key, and putting null erases a key.
 */
package com.lb.library;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class KeyValueStoreTest {

    @Test
    public void getWithRemoveHandsTheValueOverOnce() {
        Object value = new Object();
        KeyValueStore.put("hand_off", value);
        assertSame(value, KeyValueStore.get("hand_off", false));
        assertSame(value, KeyValueStore.get("hand_off", true));
        // This returns null because the removing get just before it has already dropped the key.
        assertNull(KeyValueStore.get("hand_off", true));
    }

    @Test
    public void puttingNullRemovesTheKey() {
        KeyValueStore.put("cleared", "x");
        KeyValueStore.put("cleared", null);
        assertNull(KeyValueStore.get("cleared", false));
    }
}
