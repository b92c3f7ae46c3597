/*
 * Drives capture jobs the way the shutter does: BaseTaken.createForMode, then startSaving, then a
 * frame through feedFrame, then waiting for the listener's "ended". The tests then check where the
 * file landed, its JPEG header and EXIF model, and whether the image database lists it. setUp
 * resets the shared singletons and the preferences, so each test starts with single shots, auto
 * save on and location off. A test that needs other settings changes them before createForMode.
 * Results arrive asynchronously, so waitFor polls while running the main looper.
 */
package app.capture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.location.Location;
import android.opengl.Matrix;
import android.os.Build;
import android.os.Looper;

import androidx.exifinterface.media.ExifInterface;

import com.lb.library.AppContext;
import com.prisario.gallery.entity.ImageEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.camera.common.FuPreferences;
import app.database.ImageDatabaseManager;
import app.storage.ExternalStorage;
import local.MediaStoreProvider;

/**
 * The shutter's jobs as ActivityFuCamera drives them: BaseTaken.createForMode, startSaving, then the renderer
 * feeds frames (the engine stand-in passes them through; GL is a no-op under Robolectric, so a frame is black).
 */
@RunWith(RobolectricTestRunner.class)
public class CaptureJobsTest {
    /**
     * Listener calls, in order, as short strings; one test compares the whole list at once.
     */
    private final List<String> events = new ArrayList<>();
    private final TakenListener listener = new TakenListener() {
        @Override
        public void onTakeStarted(BaseTaken capture) {
            events.add("started");
        }

        @Override
        public void onTakeProgress(BaseTaken capture, long step) {
            // step holds the total in its high 32 bits and the count done so far in its low 32
            // bits. For example, 2 in the high half and 1 in the low half prints "progress 2/1".
            events.add("progress " + (step >>> 32) + "/" + (step & 0xFFFFFFFFL));
        }

        @Override
        public void onTakeEnded(BaseTaken capture) {
            events.add("ended");
        }

        @Override
        public void onBitmapObtain(Bitmap bitmap) {
            events.add("bitmap");
        }
    };
    /**
     * Shared preference store; tests write keys here before createForMode reads them.
     */
    private FuPreferences prefs;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.getInstance().init(app);
        ExternalStorage.init(app);
        // Clears ImageDatabaseManager's static instance field, so getInstance below does not hand
        // back one left from an earlier test's Application.
        java.lang.reflect.Field f = ImageDatabaseManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        // Registers MediaStoreProvider under the "media" authority, so media-store work during a
        // save goes to it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        prefs = FuPreferences.getInstance();
        // Single shot, saved straight to storage, with no location in the photo or on its stamp;
        // tests change only what they need.
        prefs.putBoolean("continuous_shooting", false);
        prefs.putBoolean("auto_save", true);
        prefs.putBoolean("location_photo", false);
        prefs.putBoolean("location_stamp", false);
    }

    private void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of 20 ms, about 4 s. Each round runs whatever the job has posted to
        // the main looper.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // On failure the message shows the events seen so far.
        assertTrue(events.toString(), done.getAsBoolean());
    }

    private static void feed(BaseTaken taken) {
        float[] identity = new float[16];
        Matrix.setIdentityM(identity, 0);
        // One 8x8 frame from texture 1, with the identity matrix for both matrix arguments.
        taken.feedFrame(1, identity, identity, 8, 8);
    }

    private BaseTaken shoot() throws InterruptedException {
        BaseTaken taken = BaseTaken.createForMode(true, listener);
        // The job must be saving before a frame is fed; the frame is what it turns into a result.
        taken.startSaving();
        feed(taken);
        waitFor(() -> events.contains("ended"));
        return taken;
    }

    @Test
    public void photoIsAJpegWithExifUnderDcimInTheGallery() throws Exception {
        BaseTaken taken = shoot();

        assertTrue(taken instanceof StampedPhotoTaken);
        ImageEntity photo = taken.getImageEntity();
        // A kept photo goes under the default storage path with an "IMG_" prefix.
        assertTrue(photo.getPath(), photo.getPath().startsWith(ExternalStorage.getDefaultPath() + "/IMG_"));
        assertTrue(photo.getPath().contains("/DCIM/"));
        byte[] head = new byte[2];
        try (FileInputStream in = new FileInputStream(photo.getPath())) {
            assertEquals(2, in.read(head));
        }
        // 0xFF 0xD8 is the JPEG start-of-image marker.
        assertEquals((byte) 0xFF, head[0]);
        assertEquals((byte) 0xD8, head[1]);
        // The EXIF Model tag carries the device's Build.MODEL.
        assertEquals(Build.MODEL, new ExifInterface(photo.getPath()).getAttribute(ExifInterface.TAG_MODEL));
        assertNotNull(ImageDatabaseManager.getInstance().getImageByPath(photo.getPath()));
        // "started" comes before any other listener call.
        assertEquals("started", events.get(0));
    }

    /** Without auto-save the shot waits in the cache for the save screen and is not in the gallery yet. */
    @Test
    public void withoutAutoSaveThePhotoStaysInTheCache() throws Exception {
        prefs.putBoolean("auto_save", false);
        ImageEntity photo = shoot().getImageEntity();

        assertTrue(new File(photo.getPath()).exists());
        // The file exists but outside the default storage path.
        assertFalse(photo.getPath().startsWith(ExternalStorage.getDefaultPath()));
        // Nothing is added to the image database until the shot is saved.
        assertNull(ImageDatabaseManager.getInstance().getImageByPath(photo.getPath()));
    }

    @Test
    public void stampedPhotoKeepsItsPlaceAndTime() throws Exception {
        // Both location settings are on, so the place goes into the record and onto the stamp.
        prefs.putBoolean("location_photo", true);
        prefs.putBoolean("location_stamp", true);
        Location here = new Location("gps");
        here.setLatitude(48.8606);
        here.setLongitude(2.3376);
        BaseTaken taken = BaseTaken.createForMode(true, listener);
        // The location and address must be set before startSaving so that the saved shot carries
        // them.
        taken.setLocation(here, "Rue de Rivoli");
        taken.startSaving();
        feed(taken);
        waitFor(() -> events.contains("ended"));

        // Reads the database row back, so the check covers what was stored, not only the job's own
        // entity.
        ImageEntity photo = ImageDatabaseManager.getInstance().getImageByPath(taken.getImageEntity().getPath());
        assertEquals("Rue de Rivoli", photo.getAddress());
        assertEquals(48.8606, photo.getLatitude(), 1e-6);
        assertEquals(2.3376, photo.getLongitude(), 1e-6);
    }

    /** Two shots by default: each frame is saved (_1, _2) and counted, then the burst ends. */
    @Test
    public void continuousShotsSaveEveryFrameThenEnd() throws Exception {
        prefs.putBoolean("continuous_shooting", true);
        // A count of 0 leaves the default of two shots.
        prefs.putInt("continuous_shooting_count", 0);
        BaseTaken taken = BaseTaken.createForMode(true, listener);
        assertTrue(taken.isContinuous());

        taken.startSaving();
        feed(taken);
        // Waits until the first frame is saved and counted before the burst goes on.
        waitFor(() -> events.contains("progress 2/1"));
        ((ContinuousTaken) taken).startBurst();
        // The second frame completes the two-shot burst.
        feed(taken);
        waitFor(() -> events.contains("ended"));

        // The order is "started", a 0-of-2 step, one step per saved frame, then "ended", with
        // nothing in between.
        assertEquals("[started, progress 2/0, progress 2/1, progress 2/2, ended]", events.toString());
        List<ImageEntity> shots = ImageDatabaseManager.getInstance().getPhotos();
        assertEquals(2, shots.size());
        // Names look like IMG_ followed by eight digits, an underscore, six digits and a _1 or _2
        // suffix.
        assertTrue(shots.get(0).getPath().matches(".*/IMG_\\d{8}_\\d{6}_[12]\\.jpg"));
        // The burst still counts as taking for 300 ms, so a new shot cannot start at once.
        assertTrue(taken.isTaking());
    }

    /** Recording starts and stops through the listener; a clip shorter than a second is not kept. */
    @Test
    public void videoRecordingStartsAndStops() throws Exception {
        // false asks for a video job instead of a photo job.
        BaseTaken taken = BaseTaken.createForMode(false, listener);
        assertFalse(taken.isPhoto());

        taken.startSaving();
        // Runs what startSaving posted, so the start is reported before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(taken.isTaking());
        assertEquals("[started]", events.toString());

        taken.stop();
        // stop's ending is also posted, so it only shows after the looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(taken.isTaking());
        assertEquals("[started, ended]", events.toString());
        // No result is kept from this near-zero-length clip.
        assertFalse(taken.hasResult());
    }
}
