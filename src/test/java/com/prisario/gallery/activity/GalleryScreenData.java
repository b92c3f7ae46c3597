/*
 * Shared setup and data helpers for the gallery screen tests: they reset static managers, register
 * the media provider and permissions, write files with matching MediaStore rows, and wait for
 * background work. A test calls setUp first, then seed for each file, then sync with the expected
 * row count before it reads the gallery database.
 */
package com.prisario.gallery.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import com.lb.library.AppContext;
import com.prisario.gallery.util.GalleryConfig;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import app.database.AlbumManager;
import app.database.ImageDatabaseManager;
import local.MediaStoreProvider;

/** Gallery screens' test data: seeded MediaStore rows and files, synced into the gallery database. */
final class GalleryScreenData {
    private GalleryScreenData() {
    }

    /**
     * Nulls each manager's static instance field so the next getInstance builds a new manager
     * bound to this test's application, instead of one left over from an earlier test.
     */
    static Application setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.getInstance().init(app);
        for (Class<?> c : new Class<?>[]{ImageDatabaseManager.class, AlbumManager.class, trash.TrashManager.class,
                com.prisario.gallery.util.SettingsManager.class}) {
            java.lang.reflect.Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        // The media type is a static value that a test may change, so it is put back to the
        // default here.
        GalleryConfig.mediaType = GalleryConfig.DEFAULT_DATA_TYPE;
        // Environment.isExternalStorageManager() reads the first external dir, which Robolectric leaves empty.
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("external");
        // StatFs reports no free space under Robolectric unless told; restore, add-to and copy check it.
        org.robolectric.shadows.ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1_000_000, 1_000_000, 1_000_000);
        // Registers the provider under the media authority, so MediaStore URIs resolve to it and
        // the inserts made in seed land in it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.ACCESS_MEDIA_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return app;
    }

    /** A file with the given bytes and its MediaStore row. */
    static String seed(String folder, String name, byte[] bytes, long taken) throws Exception {
        // Makes any missing parent folders before the file is written.
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        ContentValues v = new ContentValues();
        // Each row stores only the absolute path and the taken time.
        v.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        v.put(MediaStore.MediaColumns.DATE_TAKEN, taken);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        return file.getAbsolutePath();
    }

    /**
     * Starts an album refresh, then polls until the database holds exactly the given count, so a
     * count that is too high fails the test just as a count that is too low does.
     */
    static void sync(int count) throws Exception {
        AlbumManager.getInstance().refresh();
        waitFor(() -> ImageDatabaseManager.getInstance().countImages() == count);
    }

    /**
     * Checks the condition before the first sleep, then tries up to 100 times at 50 ms each, about
     * 5 seconds, and idles the main looper each round so posted callbacks can run. The final
     * assert fails the test if the condition never came true.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
