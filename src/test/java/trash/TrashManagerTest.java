/*
 * Tests TrashManager against Robolectric's file system, the app database and a MediaStore content
 * provider. Each test first clears both singletons, then trashes pictures with the trashed helper,
 * which writes a small file into the trash folder and registers it with addToTrash. removeImages
 * is run both ways: with false it moves items back to their original paths and into the gallery
 * and MediaStore, and with true it removes them so that no file is left at either path.
 */
package trash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;

import com.lb.library.AppContext;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.util.GalleryConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.database.ImageDatabaseManager;
import local.MediaStoreProvider;

/** Delete to trash, restore, and purge once the kept days are over. */
@RunWith(RobolectricTestRunner.class)
public class TrashManagerTest {
    /**
     * Milliseconds in one day: 86,400,000.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    @Before
    public void setUp() throws Exception {
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
        // Clears the private static instance field of both classes, so each test gets a fresh
        // database manager and trash list instead of ones tied to an earlier test's Application.
        for (Class<?> c : new Class<?>[]{ImageDatabaseManager.class, TrashManager.class}) {
            java.lang.reflect.Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        // Registers MediaStoreProvider under the media authority, so MediaStore queries and
        // inserts made during the test reach it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    /** A picture as the delete operation leaves it: file moved into the trash folder, row gone. */
    private ImageEntity trashed(String name, long trashTime) throws Exception {
        // The original path is only recorded and never created, so after a restore a file there
        // can only have come from the restore itself.
        File original = new File(Environment.getExternalStorageDirectory(), "DCIM/Trip/" + name);
        File trashDir = new File(Environment.getExternalStorageDirectory(), ".trash");
        trashDir.mkdirs();
        File trashFile = new File(trashDir, name);
        try (FileOutputStream out = new FileOutputStream(trashFile)) {
            out.write(new byte[]{1, 2, 3});
        }
        ImageEntity e = new ImageEntity();
        e.setPath(trashFile.getAbsolutePath());
        e.setOriginalPath(original.getAbsolutePath());
        e.setTrashTime(trashTime);
        e.setDateTaken(1000);
        e.setLastModified(1000);
        // The bucket id is the hash of the lower-cased path of the original's folder, DCIM/Trip.
        e.setBucketId(original.getParent().toLowerCase().hashCode());
        e.setBucketName("Trip");
        TrashManager.getInstance().addToTrash(e);
        return e;
    }

    @Test
    public void restoreMovesTheFileBackIntoGalleryAndMediaStore() throws Exception {
        ImageEntity e = trashed("a.jpg", System.currentTimeMillis());
        String trashPath = e.getPath();
        List<ImageEntity> trash = TrashManager.getInstance().getTrashList();
        assertEquals(1, trash.size());
        assertTrue(trash.get(0).isTrashed());
        assertEquals(e.getOriginalPath(), trash.get(0).getOriginalPath());

        // false restores the items rather than deleting them.
        TrashManager.getInstance().removeImages(trash, false);

        assertTrue(TrashManager.getInstance().getTrashList().isEmpty());
        assertFalse(new File(trashPath).exists());
        assertTrue(new File(e.getOriginalPath()).exists());
        assertNotNull(ImageDatabaseManager.getInstance().getImageByPath(e.getOriginalPath()));
        // The restore must also add exactly one MediaStore row for the original path.
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Files.getContentUri("external"),
                null, "_data = ?", new String[]{e.getOriginalPath()}, null)) {
            assertEquals(1, c.getCount());
        }
    }

    @Test
    public void purgeDeletesOnlyItemsKeptLongerThanTheTrashDays() throws Exception {
        // With 30 kept days, old (trashed 31 days ago) is past 30 * DAY and gets selected below,
        // while fresh (1 day ago) does not; the test picks the expired items itself and hands only
        // those to removeImages with true.
        GalleryConfig.trashDays = 30;
        long now = System.currentTimeMillis();
        ImageEntity old = trashed("old.jpg", now - 31 * DAY);
        ImageEntity fresh = trashed("fresh.jpg", now - DAY);
        List<ImageEntity> expired = new ArrayList<>();
        for (ImageEntity e : TrashManager.getInstance().getTrashList()) {
            if (now - e.getTrashTime() > GalleryConfig.trashDays * DAY) expired.add(e);
        }

        TrashManager.getInstance().removeImages(expired, true);

        List<ImageEntity> left = TrashManager.getInstance().getTrashList();
        assertEquals(1, left.size());
        assertEquals(fresh.getPath(), left.get(0).getPath());
        assertFalse(new File(old.getPath()).exists());
        // Deleting for good must not bring the file back to its original path.
        assertFalse(new File(old.getOriginalPath()).exists());
        assertTrue(new File(fresh.getPath()).exists());
    }

    @Test
    public void restoreKeepsTheRecordWhenTheFileCannotMoveBack() throws Exception {
        ImageEntity e = trashed("b.jpg", System.currentTimeMillis());
        // With the trash file gone, moving it back cannot succeed.
        new File(e.getPath()).delete();

        TrashManager.getInstance().removeImages(TrashManager.getInstance().getTrashList(), false);

        // A failed restore leaves the item in the trash and adds no gallery record for the
        // original path.
        assertEquals(1, TrashManager.getInstance().getTrashList().size());
        assertEquals(null, ImageDatabaseManager.getInstance().getImageByPath(e.getOriginalPath()));
    }
}
