/*
 * One test that saves a solid red 20x10 view in the background through SaveTaskManager. It waits
 * for the callback's end, then checks four things: progress ended at 100, exactly one path was
 * saved, the file is not empty, and MediaStore's DATA column holds that same path. setUp registers
 * a MediaStore provider and switches to legacy external storage, so the save takes the file-path
 * route.
 */
package com.prisario.photoeditor.manager.save;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.graphics.Color;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.lb.library.AppContext;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.List;

import local.MediaStoreProvider;

/**
 * A background save of a view, as the editors start it through SaveTaskManager: the picture is written to the
 * folder and recorded in MediaStore, and the progress callback ends at 100.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewSaveTaskTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The value starts at -1, so a test where onProgressChanged never fired differs from one that
     * reported 0. The assertion needs the last report to be exactly 100.
     */
    private int lastProgress = -1;
    private boolean ended;

    @Before
    public void setUp() {
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
        // The provider is registered under the "media" authority, the one MediaStore's content
        // URIs use, so the query below reaches it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // Saves through file paths (legacy storage); the media stand-in keeps paths, not pending rows.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setIsExternalStorageLegacy(true);
    }

    @Test
    public void savedViewIsWrittenAndRecordedInMediaStore() throws Exception {
        View view = new View(RuntimeEnvironment.getApplication());
        view.setBackgroundColor(Color.RED);
        // Without a parent nothing lays the view out. Laying it out by hand gives it the 20x10
        // size the task draws.
        view.layout(0, 0, 20, 10);
        ViewSaveTask task = new ViewSaveTask(view, 20, 10, 1f, tmp.getRoot().getPath(), "png");
        task.setCallback(new SaveCallback() {
            @Override
            public void onProgressChanged(int progress) {
                lastProgress = progress;
            }

            @Override
            public void onSaveTaskEnd() {
                ended = true;
            }
        });
        SaveTaskManager.getInstance().start(task);
        // This polls for up to 10 s and idles the main looper each round so callbacks posted there
        // run.
        for (long end = System.currentTimeMillis() + 10000; !ended && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }

        // Checking ended first makes a timeout fail clearly, before the progress and path checks.
        assertTrue(ended);
        assertEquals(100, lastProgress);
        List<String> paths = SaveTaskManager.getInstance().getSavedPaths();
        assertEquals(1, paths.size());
        assertTrue(new File(paths.get(0)).length() > 0);
        // try-with-resources closes the cursor even if an assertion inside fails.
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.ImageColumns.DATA},
                null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals(paths.get(0), cursor.getString(0));
        }
    }
}
