/*
 * Gates logging: log and logError print only while debug is true, so library code can call them
 * anywhere and nothing reaches logcat otherwise.
 */
package com.lb.library;

import android.util.Log;

/**
 * The debug switches of the app: debug output (logs, debug toasts) and the test servers; both are
 * off in a release build.
 */
public final class DebugConfig {

    /**
     * Debug logging and debug-only checks and toasts.
     */
    public static boolean debug = false;

    /**
     * Reads online configuration and resources from the test locations instead of the release ones.
     */
    public static final boolean TEST_MODE = false;

    private DebugConfig() {
    }

    public static void log(String tag, String message) {
        if (debug) {
            Log.i(tag, message);
        }
    }

    public static void logError(String tag, Throwable e) {
        if (debug) {
            // The stack trace of e is attached as well; String.valueOf turns a null throwable into
            // the text "null".
            Log.e(tag, String.valueOf(e), e);
        }
    }
}
