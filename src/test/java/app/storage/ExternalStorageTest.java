/*
 * Sets up ExternalStorage with the test Application and works in DCIM/Camera under the external
 * storage directory that Robolectric provides. saveFile takes a path, fallback bytes and an
 * optional callback that writes the content. transferFile moves one path to another, with a flag
 * for replacing an existing target.
 */
package app.storage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.lb.library.AppContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/** The camera's saves and moves through ExternalStorage on plain file storage. */
@RunWith(RobolectricTestRunner.class)
public class ExternalStorageTest {
    private File dir;

    @Before
    public void setUp() {
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
        ExternalStorage.init(RuntimeEnvironment.getApplication());
        dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
    }

    /** A capture is written by its SaveCallback (the EXIF writer) rather than as the plain bytes, into a new folder. */
    @Test
    public void saveFileWritesThroughTheCallback() throws Exception {
        File file = new File(dir, "new/IMG_1.jpg");
        // The callback writes 7 and 8, so the byte 1 passed as data never lands in the file; the
        // missing new/ folder is created first.
        assertTrue(ExternalStorage.saveFile(file.getPath(), new byte[]{1}, out -> out.write(new byte[]{7, 8})));
        assertArrayEquals(new byte[]{7, 8}, Files.readAllBytes(file.toPath()));
    }

    /** A move leaves no source, and an existing target is kept when replace is off. */
    @Test
    public void transferMovesAndKeepsAnExistingTarget() throws Exception {
        File src = new File(dir, "a.mp4"), dst = new File(dir, "b.mp4");
        // With a null callback, the given bytes are written as they are.
        assertTrue(ExternalStorage.saveFile(src.getPath(), new byte[]{1, 2}, null));
        assertTrue(ExternalStorage.transferFile(src.getPath(), dst.getPath(), false));
        assertFalse(src.exists());
        assertArrayEquals(new byte[]{1, 2}, Files.readAllBytes(dst.toPath()));
        ExternalStorage.saveFile(src.getPath(), new byte[]{3}, null);
        // b.mp4 already exists, so with replace off the move reports false and the new source
        // stays in place.
        assertFalse(ExternalStorage.transferFile(src.getPath(), dst.getPath(), false));
        assertTrue(src.exists());
    }
}
