/*
 * Calls SdkLauncher.init with the bytes from Sha1PrefixSearch.searchBytes() and a MessageListener
 * that records each callback by name. It then checks that the native bridge stayed uninitialized.
 * A second test checks that SdkCore.stop clears the tracking controller set on the singleton.
 */
package app.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

import app.callback.MessageListener;
import app.log.Logger;
import app.music.MusicTimeController;
import com.lb.library.AppContext;
import core.NativeBridge;
import hashsearch.Sha1PrefixSearch;
import model.Bundle2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The engine's start path: registration with the app's key, and stop. */
@RunWith(RobolectricTestRunner.class)
public class EngineStartTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContext.getInstance().init(app);
    }

    @Test
    public void registrationWithTheAppsKeyIsRefusedThroughTheCallback() {
        final StringBuilder calls = new StringBuilder();
        // Both logger settings are switched off before init runs.
        SdkLauncher.configureLogger(Logger.Level.OFF);
        SdkLauncher.setLogLevel(Logger.Level.OFF);
        SdkLauncher.init(app, Sha1PrefixSearch.searchBytes(), new MessageListener() {
            @Override
            public void onMessage(int what, String message) {
                calls.append("message ");
            }

            @Override
            public void onWarning(int what, String message) {
                calls.append("warning ");
            }
        });
        // Exactly one warning and no message arrive, so the refusal is reported once, through
        // onWarning.
        assertEquals("warning ", calls.toString());
        // A refused registration leaves the native bridge uninitialized.
        assertFalse(NativeBridge.INSTANCE.isInitialized());
    }

    @Test
    public void stopDetachesTheAttachedControls() {
        // SdkCore is a shared singleton, so what is set here stays on it until stop clears it.
        SdkCore sdk = SdkCore.getInstance();
        MusicTimeController music = new MusicTimeController(new Bundle2("musicfilter/beat.bundle"));
        sdk.setTrackingConfig(music);
        assertSame(music, sdk.getTrackingConfig());
        sdk.stop();
        // After stop, the controller attached above is gone and the getter returns null.
        assertNull(sdk.getTrackingConfig());
    }
}
