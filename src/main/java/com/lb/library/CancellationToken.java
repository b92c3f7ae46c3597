/*
 * Holds a one-way cancel flag: once cancel() sets it, nothing clears it.
 */
package com.lb.library;

/**
 * A flag, safe across threads, that a running job checks to learn it has been cancelled.
 */
public class CancellationToken {

    /**
     * Volatile, so a cancel() on one thread is seen by the job's next isCancelled() on another
     * thread without locking.
     */
    private volatile boolean cancelled;

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
