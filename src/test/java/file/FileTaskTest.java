/*
 * Runs FileTask with move, copy and delete items over real files under DCIM/Camera and checks each
 * result. It also checks the progress reported for each item and the success count given to the
 * complete listener. The listener's onItemStart sets each item's target path just before the item
 * runs, which is the order the task needs. A second test checks that a restore onto a name that is
 * already taken gets a numbered name. Files are three-byte stubs tracked by ImageEntity objects
 * that hold their source and target paths.
 */
package file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;

import com.lb.library.AppContext;
import com.prisario.gallery.entity.ImageEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.file.callback.FileItemSource;
import app.file.callback.FileTaskListener;
import app.storage.ExternalStorage;
import listener.FileOperationListener;
import storage.TrashPathUtils;

/** File tasks as ImageOperations builds them: per-item start/finish, progress, the success count; trash and restore paths. */
@RunWith(RobolectricTestRunner.class)
public class FileTaskTest {
    private Application app;
    private File dir;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContext.getInstance().init(app);
        ExternalStorage.init(app);
        // DCIM/Camera under Robolectric's external storage; the move and copy targets go to a
        // sibling Album folder.
        dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        dir.mkdirs();
    }

    /**
     * Writes a three-byte file and wraps it in an entity that has only its path; the target path
     * is left to onItemStart.
     */
    private ImageEntity file(String name) throws Exception {
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[]{1, 2, 3});
        }
        ImageEntity e = new ImageEntity();
        e.setPath(f.getAbsolutePath());
        return e;
    }

    /**
     * Runs the task and returns the count handed to the complete listener; it stays at -1 if the
     * listener never fires.
     */
    private int run(FileTask task) {
        // A one-element array so the lambda can write the count; the lambda cannot assign to a
        // local variable.
        int[] count = {-1};
        task.setCompleteListener((list, n) -> count[0] = n);
        task.run();
        // The complete listener is delivered through the main looper, so it is idled before
        // reading the count.
        shadowOf(Looper.getMainLooper()).idle();
        return count[0];
    }

    @Test
    public void itemsRunInOrderWithTargetsSetAtStartAndProgressPerItem() throws Exception {
        ImageEntity moved = file("a.jpg");
        ImageEntity copied = file("b.jpg");
        ImageEntity deleted = file("c.jpg");
        String movedFrom = moved.getPath();
        // Items run in list order: a move, then a copy, then a delete.
        List<FileTaskItem<? extends FileItemSource>> items = new ArrayList<>(Arrays.asList(new MoveFileItem(moved), new CopyFileItem(copied), new DeleteFileItem(deleted)));
        List<String> progress = new ArrayList<>();
        FileTask task = new FileTask(app, items).setNotifier(new FileTaskListener() {
            public void updateProgress(Context c, int id, int p, int total) {
                progress.add(p + "/" + total);
            }

            public void openAccredit(Context c, int id) {
                // Fails the test if the task ever asks for the access screen, which should not
                // happen for files the app can write.
                throw new AssertionError("writable files need no access screen");
            }
        });
        task.setListener(new FileOperationListener() {
            public void onItemStart(Context c, FileTaskItem<? extends FileItemSource> item) {
                ImageEntity e = (ImageEntity) item.getSource();
                // With dir being DCIM/Camera, a.jpg gets the target DCIM/Album/a.jpg; the target
                // only exists once this runs at the start of the item.
                e.setTargetPath(new File(dir.getParentFile(), "Album/" + new File(e.getPath()).getName()).getAbsolutePath());
            }

            public void onItemFinished(Context c, FileTaskItem<? extends FileItemSource> item, boolean ok) {
            }
        });
        // All three items succeed, so the count is 3.
        assertEquals(3, run(task));
        assertFalse(new File(movedFrom).exists());
        assertTrue(new File(moved.getTargetPath()).exists());
        // A copy keeps its source and adds the target.
        assertTrue(new File(copied.getPath()).exists() && new File(copied.getTargetPath()).exists());
        assertFalse(new File(deleted.getPath()).exists());
        // Progress is reported once per item as done/total, so there are three calls for three
        // items.
        assertEquals(Arrays.asList("1/3", "2/3", "3/3"), progress);
    }

    @Test
    public void aRestoreOntoATakenNameGetsANumberedName() throws Exception {
        ImageEntity taken = file("d.jpg");
        String trash = TrashPathUtils.getTrashPath(app, taken.getPath(), 1);
        assertTrue(trash.contains(".trash"));
        // The original d.jpg still exists, so restoring from the trash goes to "d (1).jpg" in the
        // same folder.
        assertEquals(new File(dir, "d (1).jpg").getAbsolutePath(), TrashPathUtils.getRestorePath(trash, taken.getPath()));
    }
}
