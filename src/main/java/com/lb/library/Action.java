package com.lb.library;

/**
 * Work to run on a value.
 */
public interface Action<T> {
    void run(T value);
}
