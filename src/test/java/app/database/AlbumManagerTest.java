/*
 * Exercises the gallery's MediaStore sync under Robolectric. setUp binds AppContext to the current
 * Application, clears the cached singletons and mounts MediaStoreProvider at the "media"
 * authority, so seed's inserts land in that provider. Each test seeds files with their rows, then
 * starts a sync through refresh or through the observer that register installs. It then polls with
 * waitFor, which sleeps and drains the main looper until a condition holds or about five seconds
 * pass. ImageSearchTest reuses the static helpers, and tearDown unregisters the bus subscriber so
 * a finished test's instance hears nothing more.
 */
package app.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import com.lb.library.AppContext;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.util.GalleryConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import bus.EventBus;
import bus.Subscribe;
import event.AlbumDataChangedEvent;
import local.MediaStoreProvider;

/** The gallery's data after a MediaStore sync, and a new picture seen through the observer. */
@RunWith(RobolectricTestRunner.class)
public class AlbumManagerTest {
    private Application app;
    /**
     * JUnit builds a new instance per test, so this list starts empty in each one; the subscriber
     * fills it and waitFor conditions read it.
     */
    private final List<Object> events = new ArrayList<>();
    private final Object subscriber = new Object() {
        @Subscribe
        public void onData(AlbumDataChangedEvent event) {
            events.add(event);
        }
    };

    /** Drops the singletons that hold an earlier test's Application. */
    static void resetSingletons() throws Exception {
        // Each listed class must declare a static field named exactly "instance", or
        // getDeclaredField throws and every setUp fails; null is a valid target for set only
        // because the field is static.
        for (Class<?> c : new Class<?>[]{ImageDatabaseManager.class, AlbumManager.class, trash.TrashManager.class,
                com.prisario.gallery.util.SettingsManager.class}) {
            java.lang.reflect.Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /** A real file and its MediaStore row, as the media scanner would add them. */
    static String seed(String folder, String name, int mediaType, long taken) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        // mkdirs returns false when the folder already exists, as it does for the second file
        // seeded into one folder, and that result is ignored.
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        ContentValues v = new ContentValues();
        v.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        v.put(MediaStore.MediaColumns.DATE_TAKEN, taken);
        // Only mediaType 3 selects the video table; any other value, such as 1, goes to the images
        // table.
        Uri uri = mediaType == 3 ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // A rejected insert fails the test here at the seed, not later in some sync assertion.
        assertNotNull(RuntimeEnvironment.getApplication().getContentResolver().insert(uri, v));
        return file.getAbsolutePath();
    }

    static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // At most 100 rounds of 50 ms, about five seconds; each round runs the work posted to the
        // main looper, where bus events are delivered.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Reached either when the condition holds or on timeout, and only the timeout fails here.
        assertTrue(done.getAsBoolean());
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppContext.getInstance().init(app);
        resetSingletons();
        // A static shared by all tests, put back to the default so no earlier test's choice of
        // media type leaks in.
        GalleryConfig.mediaType = GalleryConfig.DEFAULT_DATA_TYPE;
        // Must run before any seed call, because seed's inserts reach this provider through the
        // content resolver.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        EventBus.getDefault().register(subscriber);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(subscriber);
    }

    @Test
    public void syncFillsEveryQueryTheScreensUse() throws Exception {
        String a = seed("DCIM/Trip", "a.jpg", 1, 1000);
        String b = seed("DCIM/Trip", "b.jpg", 1, 3000);
        String c = seed("Pictures/Pets", "c.jpg", 1, 2000);
        String clip = seed("Pictures/Pets", "clip.mp4", 3, 4000);
        ImageDatabaseManager db = ImageDatabaseManager.getInstance();

        AlbumManager.getInstance().refresh();
        // Waits for the event rather than a row count, so the assertions follow the sync's own
        // completion notice; events.size() of 1 then shows one refresh posts exactly one event.
        waitFor(() -> !events.isEmpty());

        assertEquals(1, events.size());
        // Newest first by date taken: clip 4000, b 3000, c 2000, a 1000, so index 0 is clip and
        // index 3 is a.
        List<ImageEntity> all = db.getAllImages();
        assertEquals(clip, all.get(0).getPath());
        assertEquals(a, all.get(3).getPath());
        List<GroupEntity> buckets = db.queryBuckets(GalleryConfig.DEFAULT_DATA_TYPE);
        assertEquals(2, buckets.size());
        assertEquals(2, db.countBuckets());
        // Pets comes first because its newest item, clip at 4000, is newer than Trip's b at 3000;
        // its count of 2 includes the video and its cover path is that newest item.
        GroupEntity pets = buckets.get(0);
        assertEquals("Pets", pets.getBucketName());
        assertEquals(2, pets.getCount());
        assertEquals(clip, pets.getPath());
        GroupEntity trip = buckets.get(1);
        List<ImageEntity> tripImages = db.getGroupImages(trip, GalleryConfig.DEFAULT_DATA_TYPE);
        assertEquals(b, tripImages.get(0).getPath());
        assertEquals(a, tripImages.get(1).getPath());
        // Type 1 keeps only images, so Pets loses clip and leaves c alone.
        assertEquals(1, db.getGroupImages(pets, 1).size());
        assertEquals(c, db.getGroupImages(pets, 1).get(0).getPath());
        List<ImageEntity> videos = db.getVideosByBucket(false, 0L);
        assertEquals(1, videos.size());
        assertEquals(clip, videos.get(0).getPath());
        assertEquals(clip, db.getLatestImagePath());
        assertEquals(b, db.getLatestImagePathInBucket(trip.getBucketId()));
        // Both Trip pictures fall in the first group.
        assertEquals(2, db.getGroupedImages(trip, GalleryConfig.DEFAULT_DATA_TYPE).get(0).getImages().size());
    }

    @Test
    public void hiddenBucketLeavesTheAlbumsAndAResyncKeepsItHidden() throws Exception {
        seed("DCIM/Trip", "a.jpg", 1, 1000);
        seed("Pictures/Pets", "c.jpg", 1, 2000);
        ImageDatabaseManager db = ImageDatabaseManager.getInstance();
        AlbumManager.getInstance().refresh();
        waitFor(() -> db.countImages() == 2);
        // Index 0 is Pets, since c at 2000 is newer than Trip's a at 1000.
        GroupEntity pets = db.queryBuckets(0).get(0);

        db.setBucketExcluded(pets.getBucketId(), true);
        seed("Pictures/Pets", "d.jpg", 1, 5000);
        AlbumManager.getInstance().refresh();
        // Waits until the hidden Pets album holds two items, c and the newly seeded d, which shows
        // the resync still reads an excluded bucket's files.
        waitFor(() -> db.queryAlbums(true).get(0).getCount() == 2);

        // Only Trip's a counts; the excluded bucket is left out of the totals, the bucket list and
        // the visible albums.
        assertEquals(1, db.countImages());
        assertEquals(1, db.queryBuckets(0).size());
        assertEquals(1, db.queryAlbums(false).size());
        assertTrue(db.queryAlbums(true).get(0).isHide());
    }

    @Test
    public void newPictureReachesTheDatabaseThroughTheObserver() throws Exception {
        ImageDatabaseManager db = ImageDatabaseManager.getInstance();
        AlbumManager.getInstance().register(app);
        try {
            String path = seed("DCIM/Camera", "new.jpg", 1, 1000);
            // Advances the paused main looper by 200 ms so observer work scheduled with a delay
            // can run before polling starts.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            waitFor(() -> db.getImageByPath(path) != null);
            assertEquals(1, db.getImageByPath(path).getMediaType());
        } finally {
            // Unregistering in finally keeps the observer from outliving this test even when an
            // assertion fails.
            AlbumManager.getInstance().unregister(app);
        }
    }

    @Test
    public void fileGoneFromStorageLeavesTheDatabaseOnTheNextSync() throws Exception {
        String a = seed("DCIM/Trip", "a.jpg", 1, 1000);
        String b = seed("DCIM/Trip", "b.jpg", 1, 2000);
        ImageDatabaseManager db = ImageDatabaseManager.getInstance();
        AlbumManager.getInstance().refresh();
        waitFor(() -> db.countImages() == 2);

        new File(a).delete();
        // Both the file and its row go, so the next sync finds the picture missing from storage
        // and from the MediaStore alike.
        app.getContentResolver().delete(MediaStore.Files.getContentUri("external"), "_data = ?", new String[]{a});
        AlbumManager.getInstance().refresh();
        waitFor(() -> db.countImages() == 1);
        assertEquals(b, db.getAllImages().get(0).getPath());
    }
}
