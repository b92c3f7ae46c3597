package app.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.callback.MessageListener;
import app.device.DeviceInfo;
import app.frame.FrameInfo;
import app.log.Logger;
import app.music.MusicTimeController;
import app.types.ProcessorType;
import com.lb.library.AppContext;
import core.NativeBridge;
import frame.DetectResult;
import hashsearch.Sha1PrefixSearch;
import model.Bundle2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The engine's start path: registration with the app's key, the AI models, a frame, and stop. */
@RunWith(RobolectricTestRunner.class)
public class EngineStartTest {
    private Application app;

    /** The engine keeps its AI models for the life of the process and no app call unloads them: each test starts from an engine that has loaded none. */
    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppContext.getInstance().init(app);
        java.lang.reflect.Field models = AiManager.class.getDeclaredField("models");
        models.setAccessible(true);
        ((java.util.Map<?, ?>) models.get(AiManager.getInstance())).clear();
    }

    @Test
    public void registrationWithTheAppsKeyIsRefusedThroughTheCallback() {
        final StringBuilder calls = new StringBuilder();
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
        assertEquals("warning ", calls.toString());
        assertFalse(NativeBridge.INSTANCE.isInitialized());
    }

    @Test
    public void aiModelsLoadOnlyFromFilesThatExist() {
        AiManager ai = AiManager.getInstance();
        ai.loadModel("model/absent.bundle", ProcessorType.FUAITYPE_HUMAN_PROCESSOR);
        assertFalse(ai.isLoaded(ProcessorType.FUAITYPE_HUMAN_PROCESSOR));
        // The start path's model files, as BeautyDataHelper.loadAiModels loads them.
        ai.loadModel(DeviceInfo.faceModelPath, ProcessorType.FUAITYPE_FACEPROCESSOR);
        ai.loadModel(DeviceInfo.handModelPath, ProcessorType.FUAITYPE_HANDGESTURE);
        ai.loadModel(DeviceInfo.humanModelPath, ProcessorType.FUAITYPE_HUMAN_PROCESSOR);
        assertTrue(ai.isLoaded(ProcessorType.FUAITYPE_FACEPROCESSOR));
        assertTrue(ai.isLoaded(ProcessorType.FUAITYPE_HANDGESTURE));
        assertTrue(ai.isLoaded(ProcessorType.FUAITYPE_HUMAN_PROCESSOR));
    }

    @Test
    public void detectHandsTheFrameBackWithNothingTracked() {
        DetectResult result = SdkCore.getInstance().detect(new FrameInfo(640, 480));
        assertEquals(640, result.getImageInfo().getWidth());
        assertEquals(480, result.getImageInfo().getHeight());
        assertEquals(0, AiManager.getInstance().getStatus());
    }

    @Test
    public void stopDetachesTheAttachedControls() {
        SdkCore sdk = SdkCore.getInstance();
        MusicTimeController music = new MusicTimeController(new Bundle2("musicfilter/beat.bundle"));
        sdk.setTrackingConfig(music);
        assertSame(music, sdk.getTrackingConfig());
        sdk.stop();
        assertNull(sdk.getTrackingConfig());
    }
}
