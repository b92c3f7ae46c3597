/*
 * Resets process-wide state between tests and stages what a completed start leaves: held
 * permissions, device info, a model path with the AI models loaded, and the started flag. Tests
 * call freshProcess first and then either walk the start by hand, using grantPermissions at the
 * permission step, or skip it with started. runStartup drains Welcome's background thread and the
 * delayed work it posts to the main looper.
 */
package com.prisario.camera.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.lb.library.AppContext;
import com.prisario.camera.activity.base.BaseActivity;

import java.io.File;
import java.time.Duration;

import app.beauty.BeautyDataHelper;
import app.device.DeviceInfo;
import app.sdk.SdkCore;
import info.DeviceInfoReader;

/** What Welcome leaves behind after a finished start: permissions held, models loaded, the app marked started. */
final class StartState {

    private StartState() {
    }

    /**
     * Singletons outlive one test's Application: each test starts from a process that has not started. The store
     * is marked uninitialized before FuPreferences is dropped, as App's background start reads it meanwhile.
     */
    static void freshProcess() throws Exception {
        // initialized is a static field, so null is passed as the target object when it is set.
        java.lang.reflect.Field initialized = app.prefs.MmkvPreferences.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.set(null, false);
        java.lang.reflect.Field instance = app.camera.common.FuPreferences.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        AppContext.getInstance().setStarted(false);
        // Resets ClickGuard's last click time so a click made in an earlier test has no effect on
        // this one.
        java.lang.reflect.Field lastClick = com.lb.library.ClickGuard.class.getDeclaredField("lastClick");
        lastClick.setAccessible(true);
        lastClick.set(null, Long.MIN_VALUE);
    }

    static void grantPermissions(Application app) {
        shadowOf(app).grantPermissions(BaseActivity.getPermission());
    }

    static void started(Application app) {
        grantPermissions(app);
        // Device info and the model path are set before loadAiModels runs.
        DeviceInfo.current = DeviceInfoReader.read();
        File models = new File(app.getCacheDir(), "attribute");
        // mkdirs makes the cache subdirectory exist before its path is handed to SdkCore.
        models.mkdirs();
        SdkCore.getInstance().setModelPath(models.getPath());
        BeautyDataHelper.getInstance().loadAiModels();
        // The started flag is set last, once everything the started screens use is in place.
        AppContext.getInstance().setStarted(true);
    }

    /** Lets Welcome's startup thread finish and its delayed continuation run on the main looper. */
    static void runStartup() throws InterruptedException {
        // Sixty rounds of 50 ms of real sleep plus 200 ms of looper time give about 3 s for the
        // background thread and 12 s of clock time for delayed posts. The count is fixed rather
        // than tied to a condition, so every call costs the full time.
        for (int i = 0; i < 60; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
    }
}
