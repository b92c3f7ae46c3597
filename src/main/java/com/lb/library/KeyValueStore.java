/*
 * A static map shared by the whole process. A value stays referenced until it is taken out, either
 * by get with remove set to true or by a put of null.
 */
package com.lb.library;

import java.util.HashMap;
import java.util.Map;

/**
 * An in-memory hand-off of objects between screens, too large or not fit for an Intent.
 */
public final class KeyValueStore {

    private static final Map<String, Object> VALUES = new HashMap<>();

    private KeyValueStore() {
    }

    /**
     * Stores the value under the key; a null value removes the key.
     */
    public static void put(String key, Object value) {
        // Both put and get lock the map, because HashMap is not safe for concurrent use.
        synchronized (VALUES) {
            if (value == null) {
                VALUES.remove(key);
            } else {
                VALUES.put(key, value);
            }
        }
    }

    /**
     * The value under the key, or null; with remove, the key is taken out, so the value is read once.
     */
    @SuppressWarnings("unchecked")
    public static <T> T get(String key, boolean remove) {
        synchronized (VALUES) {
            // The cast is unchecked, so a wrong T shows up as a ClassCastException where the
            // caller assigns the result.
            return (T) (remove ? VALUES.remove(key) : VALUES.get(key));
        }
    }
}
