/*
 * Checks what GalleryPicker.pick takes from an outside EDIT intent, using media-only options. A
 * content URI from the MediaStore gives the file path from its DATA column, along with the
 * intent's type, or the MediaStore's own type when the intent gives none. Intents with a non-media
 * type, a file that does not exist, or no data at all are refused. The MediaStore is served by
 * MediaStoreProvider, registered under the media authority, and the files themselves are empty
 * files in the app's files folder, since only their existence and type are checked.
 */
package p9;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

import local.MediaStoreProvider;

/** What EditIntentActivity takes from an outside EDIT intent: a media file's path and type, or nothing. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class GalleryPickerTest {

    /**
     * Accepts only the media types and refuses anything whose type cannot be found.
     */
    private static GalleryPicker.PickOptions media() {
        return new GalleryPicker.PickOptions().setMimeTypes(GalleryPicker.mediaTypes()).setAllowUnknownType(false);
    }

    /**
     * Creates an empty file; its existence is what counts, so no content is written.
     */
    private static File file(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        new FileOutputStream(file).close();
        return file;
    }

    @Test
    public void contentUriFromTheMediaStoreGivesTheFilePath() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Registers the provider under the "media" authority, so MediaStore URIs resolve to it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        File picture = file("shared.jpg");
        ContentValues values = new ContentValues();
        // The DATA column holds the file path that pick is expected to hand back.
        values.put(MediaStore.MediaColumns.DATA, picture.getPath());
        Uri uri = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        // The intent gives the type itself, so it needs no lookup.
        Intent edit = new Intent(Intent.ACTION_EDIT).setDataAndType(uri, "image/jpeg");
        GalleryPicker.PickResult result = GalleryPicker.pick(app, edit, media());

        assertTrue(result.isSuccess());
        // The path comes from the MediaStore row, not from the content URI.
        assertEquals(picture.getPath(), result.getPath());
        assertEquals("image/jpeg", result.getMimeType());
    }

    @Test
    public void aContentUriWithNoTypeTakesTheMediaStoresType() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file("sent.png").getPath());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
        Uri uri = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        // setData alone leaves the intent without a type, so image/png can only come from the
        // MIME_TYPE column of the row.
        assertEquals("image/png", GalleryPicker.pick(app, new Intent(Intent.ACTION_EDIT).setData(uri), media()).getMimeType());
    }

    @Test
    public void otherTypesMissingFilesAndEmptyIntentsAreRefused() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Uri text = Uri.fromFile(file("notes.txt"));
        // The file exists, but text/plain is not one of the media types, so the intent is refused.
        assertFalse(GalleryPicker.pick(app, new Intent(Intent.ACTION_EDIT).setDataAndType(text, "text/plain"), media()).isSuccess());
        Uri gone = Uri.fromFile(new File(app.getFilesDir(), "gone.jpg"));
        // An image type does not help when the file is missing.
        assertFalse(GalleryPicker.pick(app, new Intent(Intent.ACTION_EDIT).setDataAndType(gone, "image/jpeg"), media()).isSuccess());
        // An intent with no data gives nothing to pick.
        assertFalse(GalleryPicker.pick(app, new Intent(Intent.ACTION_EDIT), media()).isSuccess());
    }
}
