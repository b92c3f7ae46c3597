/*
 * Both methods go through the shared UiHandler, using the interned tag as the message token.
 * cancel(tag) therefore removes every task posted under an equal tag that has not run yet.
 */
package task;

import android.os.SystemClock;

import com.lb.library.UiHandler;

/**
 * Runs tasks on the main thread after a delay, under a tag that cancels the tag's pending tasks.
 */
public final class TaskScheduler {

    private TaskScheduler() {
    }

    public static void postDelayed(String tag, Runnable runnable, long delayMillis) {
        // The handler matches tokens by identity, so equal tags are interned to one object.
        UiHandler.getInstance().postAtTime(runnable, tag.intern(), SystemClock.uptimeMillis() + delayMillis);
    }

    public static void cancel(String tag) {
        UiHandler.getInstance().removeCallbacksAndMessages(tag.intern());
    }
}
