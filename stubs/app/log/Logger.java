// Stands for the beauty engine SDK's logger: one level for the SDK's Java side; errors go to logcat unless OFF.
package app.log;

import android.util.Log;

public final class Logger {
    public static final Logger INSTANCE = new Logger();
    private volatile Level level = Level.OFF;

    private Logger() {
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public static void error(String tag, String message) {
        if (INSTANCE.level != Level.OFF) {
            Log.e(tag, message);
        }
    }

    /** Ordered from most to least verbose; the native side takes the ordinal. */
    public enum Level {
        TRACE, INFO, OFF
    }
}
