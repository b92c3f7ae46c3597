/*
 * A mutable holder filled through setters, with no checks on the values set.
 */
package app.config;

/**
 * One result of a config load: where it came from (0 assets, 1 local cache, 2 server), whether it
 * holds data (priority 1) or an error (priority 0), and whether a newer version was refused.
 */
public class LoadResult<B> {
    private int revision;
    private int priority;
    private B value;
    private LoadError source;
    private boolean fromCache;

    /**
     * Reads the field that setRevision writes; the two names refer to the same origin code.
     */
    public int getFrom() {
        return revision;
    }

    public void setRevision(int revision) {
        this.revision = revision;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public B getValue() {
        return value;
    }

    public void setValue(B value) {
        this.value = value;
    }

    /**
     * Returns the LoadError given to setSource, or null if none was set.
     */
    public LoadError getConfigException() {
        return source;
    }

    public void setSource(LoadError source) {
        this.source = source;
    }

    /**
     * True when a newer version exists that this app build may not use.
     */
    public boolean isFromCache() {
        // Reads the flag set by setFromCache, which holds the refused-version state described
        // above, not where the data came from.
        return fromCache;
    }

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }
}
