/*
 * Starts the SDK. It stores the caller's message callback and either runs the native bridge's
 * one-time setup or, when the bridge is already set up, reports straight away through that
 * callback. It also exposes the lazily resolved Application context and two ways to set the log
 * level, one for the Kotlin-side Logger and one for the native side.
 */
package app.sdk;

import android.content.Context;

import app.callback.MessageListener;

import core.NativeBridge;

import app.log.Logger;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class SdkLauncher {
    public static final SdkLauncher INSTANCE;
    private static final Lazy appContextLazy;
    private static MessageListener operateCallback;

    static {
        INSTANCE = new SdkLauncher();
        appContextLazy = LazyKt.lazy(AppContextProvider.INSTANCE);
    }

    private SdkLauncher() {
    }

    /**
     * Changes only the Kotlin-side Logger; native logging is set separately through setLogLevel.
     */
    public static final void configureLogger(Logger.Level logLevel) {
        Intrinsics.checkNotNullParameter(logLevel, "logLevel");
        Logger.INSTANCE.setLevel(logLevel);
    }

    public final Context getAppContext() {
        return (Context) SdkLauncher.appContextLazy.getValue();
    }

    public final MessageListener getOperateCallback() {
        return SdkLauncher.operateCallback;
    }

    /**
     * All three arguments are rejected when null. The callback is stored before branching, so
     * getOperateCallback returns it either way.
     */
    public static final void init(Context context, byte[] auth, MessageListener operateCallback) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(auth, "auth");
        Intrinsics.checkNotNullParameter(operateCallback, "operateCallback");
        SdkLauncher.operateCallback = operateCallback;
        NativeBridge bridge = NativeBridge.INSTANCE;
        // A first call runs setup with auth and returns; a repeat call skips setup and reports
        // code 200 with "setup" at once.
        if(!bridge.isInitialized()) {
            bridge.setup(auth);
            return;
        }
        operateCallback.onMessage(200, "setup");
    }

    public static final void setLogLevel(Logger.Level logLevel) {
        Intrinsics.checkNotNullParameter(logLevel, "logLevel");
        // Passes the enum ordinal, so reordering Logger.Level constants changes the number the
        // native side receives.
        NativeBridge.INSTANCE.setLogLevel(logLevel.ordinal());
    }
}
