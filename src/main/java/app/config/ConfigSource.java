/*
 * Three ways to read one config: bundled, cached or downloaded. For a deferred load, commit must
 * follow load for the download to become the cache.
 */
package app.config;

import com.lb.library.CancellationToken;

/**
 * One config file that can be read from the bundled assets, from the local cache or from the
 * server.
 */
public interface ConfigSource<T> {
    T loadFromAssets();

    T getCached();

    /**
     * Fetches the file from the server; with deferCommit the fetched file replaces the cache only
     * on {@link #commit()}. Null on failure or cancel.
     */
    T load(CancellationToken token, boolean deferCommit);

    void commit();
}
