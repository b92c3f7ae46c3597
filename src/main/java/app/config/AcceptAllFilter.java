/*
 * Implements Filter by returning true whatever value is passed in.
 */
package app.config;

/**
 * The default version filter: every version is accepted.
 */
public class AcceptAllFilter<A> implements Filter<A> {
    @Override
    public boolean accept(A value) {
        return true;
    }
}
