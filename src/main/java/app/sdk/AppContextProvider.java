package app.sdk;

import android.app.Application;

import appcontext.AppContextHolder;

import l9.j_2;

/**
 * Lazily supplies the Application from the holder the first time the app context is read.
 */
final class AppContextProvider extends j_2 implements k9.a_2<Application> {
    public static final AppContextProvider INSTANCE;

    static {
        INSTANCE = new AppContextProvider();
    }

    AppContextProvider() {
        super(0);
    }

    @Override
    public final Application a() {
        return AppContextHolder.getApplication();
    }
}
