/*
 * A Robolectric test, on SDK 35, of BeautyDataHelper's start-up order. registerEffects alone
 * leaves the AI not ready. loadAiModels, run after the device info and model folder are set, makes
 * it ready.
 */
package app.beauty;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lb.library.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

import app.device.DeviceInfo;
import app.sdk.SdkCore;
import info.DeviceInfoReader;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class BeautyDataHelperTest {

    /** App.onCreate registers the effects (the engine refuses the key), then Welcome's StartupThread loads the models. */
    @Test
    public void loadAiModelsAfterRefusedKeyMakesAiReady() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.getInstance().init(app);
        BeautyDataHelper helper = BeautyDataHelper.getInstance();
        helper.registerEffects();
        assertFalse(helper.isAiReady());

        // The device info is read and stored before the model path is set and loading runs, the
        // same order as at start-up.
        DeviceInfo.current = DeviceInfoReader.read();
        File models = new File(app.getCacheDir(), "attribute");
        // The model folder is created empty in the cache directory, and the test expects loading
        // to succeed with it.
        models.mkdirs();
        SdkCore.getInstance().setModelPath(models.getPath());
        helper.loadAiModels();

        assertTrue(helper.isAiReady());
    }
}
