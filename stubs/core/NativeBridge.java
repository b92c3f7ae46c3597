// Stands for the beauty engine SDK's native bridge: setup with the licence bytes, log level, model path and
// debug mode. Like a licence server that always refuses, it accepts no key and reports the refusal as a warning.
package core;

import app.callback.MessageListener;
import app.sdk.SdkLauncher;

public final class NativeBridge {
    public static final NativeBridge INSTANCE = new NativeBridge();
    private static final int AUTH_REFUSED = 1;
    private boolean initialized;
    private boolean debugMode;
    private int logLevel;
    private String modelPath;

    private NativeBridge() {
    }

    public synchronized boolean isInitialized() {
        return initialized;
    }

    /** Refuses every key: the engine stays uninitialised and the launcher's callback gets onWarning. */
    public synchronized void setup(byte[] auth) {
        initialized = false;
        MessageListener callback = SdkLauncher.INSTANCE.getOperateCallback();
        if (callback != null) {
            callback.onWarning(AUTH_REFUSED, auth.length == 0 ? "no licence key" : "licence key refused");
        }
    }

    public void setDebugMode(boolean enabled) {
        debugMode = enabled;
    }

    public void setLogLevel(int level) {
        logLevel = level;
    }

    public void setModelPath(String path) {
        modelPath = path;
    }
}
