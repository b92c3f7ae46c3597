/*
 * Application object that installs the loader first. During onCreate it sets up debug and release
 * settings, receivers, theme, image loading, the photo editor and the language checker, then
 * registers beauty effects. Display size, external storage and gallery configuration are prepared
 * on BackgroundExecutor so they do not delay startup.
 */
package com.prisario.camera.activity.base;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import executor.BackgroundExecutor;
import app.beauty.BeautyDataHelper;
import app.camera.common.FuPreferences;
import app.device.ReceiverRegistrar;
import editor.EditorConfig;
import editor.EditorDelegate;
import app.imageload.GalleryImageLoader;
import language.LanguageHelper;
import loader.AppLoader;
import startup.StartupInitializer;
import app.storage.ExternalStorage;
import skin.ThemeManager;
import ui.CameraTheme;

import com.prisario.base.activity.BApplication;
import com.prisario.gallery.util.GalleryConfig;
import com.prisario.photoeditor.manager.AppConfig;
import com.lb.library.AndroidUtil;
import com.lb.library.AppContext;
import com.lb.library.DebugConfig;
import com.lb.library.ReleaseInitializer;
import com.lb.library.ScreenUtil;

public class App extends BApplication {

    /**
     * Shared screen size, which stays 1 until the background task stores the display metrics.
     * WelcomeActivity also overwrites the width.
     */
    public static int screenWidth = 1;
    public static int screenHeight = 1;


    private void initInBackground() {
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                DisplayMetrics metrics = ScreenUtil.getDisplayMetrics(App.this, true);
                screenWidth = metrics.widthPixels;
                screenHeight = metrics.heightPixels;
                ExternalStorage.init(getApplicationContext());
                GalleryConfig.init();
            }
        });
    }

    private static boolean isUseEnglishKey() {
        return FuPreferences.getInstance().getBoolean("use_english_key", false);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // AppLoader must install before anything else runs; any exception from it ends the
        // process.
        try {
            AppLoader.install(this);
        } catch (Exception e) {
            System.exit(0);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Lets LanguageHelper react to the new configuration after the base handling.
        LanguageHelper.onAppConfigurationChanged(this, configuration);

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Debug is forced off and copied into AppContext, so the release initializer below runs.
        DebugConfig.debug = false;
        AppContext.getInstance().setDebug(DebugConfig.debug);
        AppContext.getInstance().addListener(new ReceiverRegistrar());
        StartupInitializer.init();
        if (!DebugConfig.debug) {
            ReleaseInitializer.getInstance().init(this);
        }
        AndroidUtil.verifyApp(this, -1316703672);
        ThemeManager.getInstance().setTheme(new CameraTheme(), true);
        GalleryImageLoader.init(this);
        AppConfig.enabled = true;
        AppConfig.init(this, new EditorDelegate(), new EditorConfig());
        // The checker reads the use_english_key preference on each call, defaulting to false, so a
        // changed setting applies without registering again.
        LanguageHelper.setEnglishChecker(() -> isUseEnglishKey());

        BeautyDataHelper.getInstance().registerEffects();
        initInBackground();
    }

}
