/*
 * Lazily creates one HandlerThread for the whole process, and a Handler that queues Runnables on
 * it. Tasks run one at a time in posting order, delayed ones at their due time, and the thread is
 * never quit.
 */
package executor;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * The camera's single worker thread: posts and delayed posts run in order, and cancelAll drops the ones not run yet.
 */
public final class TaskExecutor {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile TaskExecutor instance;
    private final Handler handler;

    private TaskExecutor() {
        HandlerThread thread = new HandlerThread("camera-task");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static TaskExecutor getInstance() {
        if (instance == null) {
            synchronized (TaskExecutor.class) {
                if (instance == null) {
                    instance = new TaskExecutor();
                }
            }
        }
        return instance;
    }

    public void post(Runnable task) {
        handler.post(task);
    }

    public void postDelayed(Runnable task, long delayMillis) {
        handler.postDelayed(task, delayMillis);
    }

    /**
     * A null token removes every pending callback and message; a task that is already running is
     * not stopped.
     */
    public void cancelAll() {
        handler.removeCallbacksAndMessages(null);
    }
}
