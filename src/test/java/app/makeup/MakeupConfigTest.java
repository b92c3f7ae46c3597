/*
 * Checks that applying a makeup look's JSON config to an effect bundle sets the lip item bundle
 * that the config names, with AppContext pointed at the test Application first.
 */
package app.makeup;

import static org.junit.Assert.assertEquals;

import com.lb.library.AppContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import effect.EffectBundle;
import model.Bundle2;

@RunWith(RobolectricTestRunner.class)
public class MakeupConfigTest {

    @Before
    public void setUp() {
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void choosingALookSetsTheBundlesItsConfigNames() {
        EffectBundle bundle = new EffectBundle(new Bundle2("graphics/face_makeup.bundle"));
        // The face makeup bundle only receives the look; the asserted path comes from the lip
        // entry of the xinggan config.
        new MakeupConfig("makeup/config_json/xinggan.json").applyTo(bundle);
        assertEquals("makeup/item_bundle/mu_style_lip_01.bundle", bundle.getLipBundle().getPath());
    }
}
