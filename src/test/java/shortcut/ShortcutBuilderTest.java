/*
 * Builds a pinned home-screen shortcut from a bitmap and checks what Robolectric's ShortcutManager
 * recorded: one pinned entry with the given id whose intent is a MAIN action on the welcome
 * activity.
 */
package shortcut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** A picture's "add to home screen": the launcher gets a pinned shortcut that starts the app. */
@RunWith(RobolectricTestRunner.class)
public class ShortcutBuilderTest {

    @Test
    public void pinsAShortcutThatOpensTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        ShortcutBuilder builder = new ShortcutBuilder(app);
        // The icon type is set before addShortcut, so the icon is built according to it.
        builder.setIconType(1);

        // An 8×8 ARGB bitmap is enough for the icon, and addShortcut must report success.
        assertTrue(builder.addShortcut("image_1", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));

        // The pinned list comes from the system service, so the assertions check what was actually
        // pinned, not what the builder returned.
        List<ShortcutInfo> pinned = app.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals(1, pinned.size());
        assertEquals("image_1", pinned.get(0).getId());
        assertEquals(Intent.ACTION_MAIN, pinned.get(0).getIntent().getAction());
        // The component is compared by full class name, so moving or renaming the welcome activity
        // breaks this line.
        assertEquals("com.prisario.camera.activity.WelcomeActivity", pinned.get(0).getIntent().getComponent().getClassName());
    }
}
