/*
 * Saves a real JPEG the way the capture classes do: the encoded bytes are handed to
 * ExternalStorage.saveFile along with an ExifWriter that holds model and make tags. The file is
 * then read back with AndroidX ExifInterface to check the tags, the DCIM folder and the JPEG start
 * marker. The writer gets its source bytes before tags are added, and both storage and the app
 * context must be set up before the save path is asked for.
 */
package exif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Build;

import androidx.exifinterface.media.ExifInterface;

import app.storage.ExternalStorage;

import com.lb.library.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;

/** A captured frame saved the way the capture classes save it: a JPEG under DCIM that carries its EXIF tags. */
@RunWith(RobolectricTestRunner.class)
public class ExifWriterTest {

    @Test
    public void savedPhotoIsAJpegUnderDcimWithItsTags() throws Exception {
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
        // The save path below comes from ExternalStorage, so it must be set up first.
        ExternalStorage.init(RuntimeEnvironment.getApplication());
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // Encodes a blank 64 by 48 bitmap at quality 100, so the bytes form a real JPEG for the
        // writer to add tags to.
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, jpeg);
        byte[] data = jpeg.toByteArray();
        // The file name follows the IMG_date_time.jpg pattern of captured photos.
        String path = ExternalStorage.getSavePath() + "/IMG_20260101_120000.jpg";

        ExifWriter writer = new ExifWriter();
        writer.setSource(data);
        writer.addTag(writer.createTag(ExifWriter.TAG_MODEL, Build.MODEL));
        writer.addTag(writer.createTag(ExifWriter.TAG_MAKE, Build.MANUFACTURER));
        // An empty value is expected to produce no tag, so an empty make would never be written.
        assertNull(writer.createTag(ExifWriter.TAG_MAKE, ""));
        // The writer is passed to the save, which writes the tags into the file along with the
        // image bytes.
        assertTrue(ExternalStorage.saveFile(path, data, writer));

        File file = new File(path);
        // The save path is expected to sit under a DCIM folder of external storage.
        assertTrue(file.getParent().contains("/DCIM"));
        ExifInterface exif = new ExifInterface(path);
        assertEquals(Build.MODEL, exif.getAttribute(ExifInterface.TAG_MODEL));
        assertEquals(Build.MANUFACTURER, exif.getAttribute(ExifInterface.TAG_MAKE));
        // Reads the first two bytes to check that the tags were written without breaking the
        // file's start.
        byte[] head = new byte[2];
        try (java.io.FileInputStream in = new java.io.FileInputStream(file)) {
            assertEquals(2, in.read(head));
        }
        assertEquals((byte) 0xFF, head[0]);
        // 0xFF 0xD8 is the JPEG start-of-image marker, so the file is still a JPEG.
        assertEquals((byte) 0xD8, head[1]);
    }
}
