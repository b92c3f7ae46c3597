/*
 * A checked exception holding only its message, stored into LoadResult through setSource.
 */
package app.config;

/**
 * Why a config load gave no data.
 */
public class LoadError extends Exception {
    public LoadError(String message) {
        super(message);
    }
}
