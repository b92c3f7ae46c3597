/*
 * Supplies the Application from AppContextHolder as a Function0, so SdkLauncher's lazy context is
 * resolved on first use and then cached.
 */
package app.sdk;

import android.app.Application;
import kotlin.jvm.functions.Function0;

import appcontext.AppContextHolder;

import kotlin.jvm.internal.Lambda;

final class AppContextProvider extends Lambda<Application> implements Function0<Application> {
    public static final AppContextProvider INSTANCE;

    static {
        INSTANCE = new AppContextProvider();
    }

    AppContextProvider() {
        super(0);
    }

    @Override
    public final Application invoke() {
        return AppContextHolder.getApplication();
    }
}
