/*
 * Has a single abstract method, so a lambda can implement it.
 */
package com.lb.library;

/**
 * Work to run on a value; the result tells whether it did anything.
 */
public interface Action<T> {
    boolean run(T value);
}
