package app.config;

/**
 * Compares config versions and decides when the server is asked again.
 */
public interface CachePolicy<A> {
    /**
     * Records that the server was checked at the given time.
     */
    void setMaxAge(long time);

    /**
     * Positive when first is newer than second.
     */
    int compare(A first, A second);

    /**
     * True when the cached version is old enough to check the server again.
     */
    boolean isValid(A version);
}
