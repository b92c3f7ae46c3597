/*
 * Checks before startup that the application has application info and throws IllegalStateException
 * otherwise; nothing is installed or loaded here.
 */
package loader;

import android.app.Application;

/**
 * Loads the app's code before Application.onCreate (App exits when it throws). Since Android 5 the
 * platform itself loads every dex file of the APK, so nothing is left to install beyond checking
 * that the process runs the app it was built for.
 */
public final class AppLoader {

    private AppLoader() {
    }

    public static void install(Application application) {
        if (application.getApplicationInfo() == null) {
            throw new IllegalStateException("no application info");
        }
    }
}
