/*
 * Robolectric tests for VideoCutter.startCut. A 64-byte file is written, and shadow extractor and
 * metadata entries describe it as a 640x360 avc video. Cutting then runs asynchronously until the
 * listener reports a path, or null on failure. The tests poll for that single result, then check
 * the saved file, the row in ImageDatabaseManager backed by the registered media provider, and the
 * AlbumChangeEvents the subscriber collected from EventBus.
 */
package com.prisario.gallery.module.video.cut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;

import com.lb.library.AppContext;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.util.MediaFileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.database.ImageDatabaseManager;
import app.storage.ExternalStorage;
import bus.EventBus;
import bus.Subscribe;
import event.AlbumChangeEvent;
import local.MediaStoreProvider;

/** Cutting a range of a video: the muxed file lands in the save folder and the gallery lists it; a broken source reports failure. */
@RunWith(RobolectricTestRunner.class)
public class VideoCutterTest {
    private final List<Object> results = new ArrayList<>();
    private final List<AlbumChangeEvent> events = new ArrayList<>();
    /**
     * The subscriber is registered in setUp and unregistered in tearDown, so it only counts events
     * posted during its own test.
     */
    private final Object subscriber = new Object() {
        @Subscribe
        public void onAlbum(AlbumChangeEvent event) {
            events.add(event);
        }
    };
    /**
     * A null path is stored as "failed", so success and failure land in one list and waitForResult
     * can wait for either.
     */
    private final VideoCutListener listener = new VideoCutListener() {
        @Override
        public void onVideoCutProgress(float progress) {
        }

        @Override
        public void onVideoCutComplete(String newVideoPath) {
            results.add(newVideoPath == null ? "failed" : newVideoPath);
        }
    };

    @Before
    public void setUp() throws Exception {
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
        ExternalStorage.init(RuntimeEnvironment.getApplication());
        // The database singleton is cleared so it is rebuilt against this test's application and
        // the freshly registered provider.
        java.lang.reflect.Field f = ImageDatabaseManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        // Registering the provider under the authority "media" makes media queries inside the app
        // resolve to it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        EventBus.getDefault().register(subscriber);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(subscriber);
    }

    private String seedVideo() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        dir.mkdirs();
        File file = new File(dir, "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[64]);
        }
        return file.getAbsolutePath();
    }

    /**
     * Polls up to 100 times, 50 ms apart, for about 5 seconds in all. Each round idles the main
     * looper so a completion posted there can run. Exactly one result must arrive, so a double
     * callback also fails.
     */
    private void waitForResult() throws InterruptedException {
        for (int i = 0; i < 100 && results.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, results.size());
    }

    @Test
    public void cutRangeIsSavedAsANewVideoTheGalleryLists() throws Exception {
        String path = seedVideo();
        // The shadow extractor reads nothing from the file. This avc track with one 8192-byte
        // sample, matching KEY_MAX_INPUT_SIZE, is the only content the cutter sees.
        MediaFormat format = MediaFormat.createVideoFormat("video/avc", 640, 360);
        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 8192);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path), format, new byte[8192]);
        // Width and height come from the metadata retriever, so they are registered for the same
        // path.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "640");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "360");
        ImageEntity source = MediaFileUtils.createImageEntity(path, 3, 640, 360, 4000);
        String target = ExternalStorage.getSavePath() + File.separator + "clip_cut.mp4";

        // Cutting 1000 to 3000 ms of a 4000 ms source should give a 2000 ms video, which the
        // database row must show.
        new VideoCutter().startCut(source, target, 1000, 3000, listener);
        // The static flag is already true on return, which shows the work continues after startCut
        // returns.
        assertTrue(VideoCutter.isCutting());
        waitForResult();

        assertEquals(target, results.get(0));
        assertFalse(VideoCutter.isCutting());
        // A non-empty file proves the muxer wrote samples, not just an empty file.
        assertTrue(new File(target).length() > 0);
        boolean listed = false;
        for (ImageEntity e : ImageDatabaseManager.getInstance().getVideosByBucket(false, 0L)) {
            if (e.getPath().equals(target)) {
                listed = true;
                assertEquals(2000, e.getDuration());
                assertEquals(640, e.getWidth());
            }
        }
        assertTrue(listed);
        // A successful save posts exactly one album change.
        assertEquals(1, events.size());
    }

    @Test
    public void unreadableSourceReportsFailureAndSavesNothing() throws Exception {
        String path = seedVideo();
        // No extractor track is registered for this path, so the cutter has no media to read and
        // has to fail.
        ImageEntity source = MediaFileUtils.createImageEntity(path, 3, 640, 360, 4000);
        String target = ExternalStorage.getSavePath() + File.separator + "broken_cut.mp4";

        new VideoCutter().startCut(source, target, 0, 1000, listener);
        waitForResult();

        assertEquals("failed", results.get(0));
        // A failed cut must leave no file at the target and post no album change.
        assertFalse(new File(target).exists());
        assertTrue(events.isEmpty());
    }
}
