/*
 * A single-method predicate; AcceptAllFilter is the implementation that accepts everything.
 */
package app.config;

/**
 * Decides whether a config version may be used by this app build.
 */
public interface Filter<A> {
    boolean accept(A value);
}
