/*
 * Tests ShareActivity as started by ShareActivity.openActivity from a plain host activity. Sharing
 * wraps an ACTION_SEND intent for the saved file in a chooser. A save still running in
 * SaveTaskManager keeps the share button disabled until that save ends and reports its path. The
 * home button runs the GoHomeDelegate. ControlledSave lets a test decide the moment the save
 * completes.
 */
package com.prisario.photoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.TextView;

import com.lb.library.AppContext;
import com.prisario.camera.activity.MainActivity;
import com.prisario.photoeditor.manager.GoHomeDelegate;
import com.prisario.photoeditor.manager.params.ShareParams;
import com.prisario.photoeditor.manager.save.SaveTask;
import com.prisario.photoeditor.manager.save.SaveTaskManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import photo.camera.beauty.makeup.camera.R;

/**
 * The editor's share screen, opened the way the beauty editor opens it: it shares the saved picture, waits for a
 * running save first, and its home button runs the caller's home delegate.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * A fresh host activity per test, whose shadow records the intents that open and the screen
     * start.
     */
    private Activity caller;

    @Before
    public void setUp() {
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
        caller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Writes an 8x8 PNG into the temporary folder, so the share step has a real file behind the
     * path.
     */
    private String savedPicture() throws Exception {
        File file = tmp.newFile("saved.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    private ShareActivity open(ShareParams params) {
        ShareActivity.openActivity(caller, params);
        Intent started = shadowOf(caller).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), started.getComponent().getClassName());
        // The screen is built from the intent openActivity started, so the params reach it only
        // through that intent.
        return Robolectric.buildActivity(ShareActivity.class, started).setup().get();
    }

    @Test
    public void sharesTheSavedPicture() throws Exception {
        String path = savedPicture();
        ArrayList<String> paths = new ArrayList<>();
        paths.add(path);
        ShareActivity activity = open(new ShareParams().setPathList(paths));

        activity.findViewById(R.id.share_button).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual send intent under EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertNotNull(stream);
        // Only the URI's ending is checked, so any scheme or prefix the screen builds around the
        // file name passes.
        assertTrue(stream.toString().endsWith("saved.png"));
    }

    /** A save that runs until the test ends it with a written path. */
    static class ControlledSave extends SaveTask {
        @Override
        public void run() {
            progress = 30;
        }

        /**
         * Adds the path before firing the callbacks, so a listener reading savedPaths on the end
         * callback sees it. callback is used without a null check, so this must follow start.
         */
        void end(String path) {
            savedPaths.add(path);
            progress = 100;
            callback.onProgressChanged(100);
            callback.onSaveTaskEnd();
        }
    }

    @Test
    public void waitsForTheRunningSaveThenShowsItsPath() throws Exception {
        String path = savedPicture();
        ControlledSave save = new ControlledSave();
        // Started before the screen opens, so the screen finds a save already in progress.
        SaveTaskManager.getInstance().start(save);
        // No path list is given; the path must come from the running save.
        ShareActivity activity = open(new ShareParams());
        assertFalse(activity.findViewById(R.id.share_button).isEnabled());

        // Called on the test thread. The checks right after it need no looper idle, so the screen
        // updates within these callbacks.
        save.end(path);

        assertTrue(activity.findViewById(R.id.share_button).isEnabled());
        TextView progress = activity.findViewById(R.id.share_progress);
        assertEquals(activity.getString(R.string.editor_share_saved, path), progress.getText().toString());
    }

    @Test
    public void homeAfterAnEditorSaveGoesBackToTheCameraHome() {
        // the delegate that the camera home's editors get (PhotoSelectImp)
        ShareActivity activity = open(new ShareParams().setPathList(new ArrayList<>()).setHomeDelegate(new GoHomeDelegate()));
        activity.findViewById(R.id.share_home).performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Checks for FLAG_ACTIVITY_CLEAR_TOP with a bit mask, so other flags may also be set.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(activity.isFinishing());
    }
}
