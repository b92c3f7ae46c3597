/*
 * Holds a single-method callback interface that can be used as a lambda target.
 */
package com.lb.library;

/**
 * Function types for callbacks.
 */
public final class Functions {

    private Functions() {
    }

    public interface Consumer<T> {
        void accept(T value);
    }
}
