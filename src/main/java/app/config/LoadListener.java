/*
 * The callback that a config load hands each LoadResult to.
 */
package app.config;

/**
 * Receives the results of a config load.
 */
public interface LoadListener<B> {
    void onLoaded(LoadResult<B> result);
}
