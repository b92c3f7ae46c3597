/*
 * Registers a Robolectric content provider under the "media" authority, so that MediaStore inserts
 * from the test and lookups from MediaStoreHelper reach the same in-memory tables. Rows are
 * inserted with only their DATA path. The helper's lookups by path are then compared with the ids
 * those inserts returned, and with uris built from them for the images, video and generic files
 * tables.
 */
package app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.ContentUris;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.MediaStore;

import com.lb.library.AppContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import local.MediaStoreProvider;

/** A saved shot is found again in MediaStore by its path: its id, and its uri in the table of its kind. */
@RunWith(RobolectricTestRunner.class)
public class MediaStoreHelperTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContext.getInstance().init(app);
        // This must run before any insert, because without a provider for the MediaStore authority
        // the resolver has nowhere to send these uris.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    /**
     * Returns the new row's id, parsed from the last segment of the uri that insert hands back.
     */
    private long insert(Uri table, String path) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, path);
        return ContentUris.parseId(app.getContentResolver().insert(table, values));
    }

    @Test
    public void savedPhotoAndVideoAreFoundInTheirTables() {
        long photo = insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "/sdcard/DCIM/Camera/IMG_1.jpg");
        long video = insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "/sdcard/DCIM/Camera/Video_1.mp4");

        assertEquals(photo, MediaStoreHelper.queryMediaId(app, "/sdcard/DCIM/Camera/IMG_1.jpg"));
        assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo),
                MediaStoreHelper.getMediaUri(app, "/sdcard/DCIM/Camera/IMG_1.jpg"));
        assertEquals(ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, video),
                MediaStoreHelper.getMediaUri(app, "/sdcard/DCIM/Camera/Video_1.mp4"));
        // The photo's id also addresses it in the external files table, and getFileUri is expected
        // to build exactly that uri.
        assertEquals(ContentUris.withAppendedId(MediaStore.Files.getContentUri("external"), photo),
                MediaStoreHelper.getFileUri(app, "/sdcard/DCIM/Camera/IMG_1.jpg"));
    }

    @Test
    public void pathNotInMediaStoreHasNoUri() {
        // An unknown path gives id 0 rather than an exception, and getMediaUri gives no uri for
        // it.
        assertEquals(0, MediaStoreHelper.queryMediaId(app, "/sdcard/DCIM/Camera/none.jpg"));
        assertNull(MediaStoreHelper.getMediaUri(app, "/sdcard/DCIM/Camera/none.jpg"));
    }
}
