/*
 * Holds two static executors for the whole process, plus a main-thread check. Both executors are
 * built when the class first loads and are never shut down. getExecutor and getLocalExecutor
 * return the same unbounded cached pool, and getNetworkExecutor returns a pool capped at four
 * threads.
 */
package executor;

import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The app's background threads: one shared pool for local work, and a separate pool for network
 * requests so that slow downloads do not hold up disk and database work.
 */
public final class BackgroundExecutor {

    /**
     * Every thread from both pools is a daemon named "background", so no worker keeps the process
     * alive, and all of them share that name.
     */
    private static final ThreadFactory DAEMON = r -> {
        Thread t = new Thread(r, "background");
        t.setDaemon(true);
        return t;
    };
    private static final ExecutorService LOCAL = Executors.newCachedThreadPool(DAEMON);
    private static final ExecutorService NETWORK = Executors.newFixedThreadPool(4, DAEMON);

    private BackgroundExecutor() {
    }

    public static Executor getExecutor() {
        return LOCAL;
    }

    public static Executor getLocalExecutor() {
        return LOCAL;
    }

    public static Executor getNetworkExecutor() {
        return NETWORK;
    }

    /**
     * True only when the calling thread's looper is the main looper; a thread without a looper
     * gets null and so false.
     */
    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
