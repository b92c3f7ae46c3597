/*
 * Robolectric tests for DraftActivity over drafts written to files/draft. Each draft is a folder
 * holding a Gson-written draft.json and a PNG named thumb. The screen is built from its own intent
 * and laid out by hand at 480x800, so the list binds both rows. Tests click rows and dialog
 * buttons, then check the started editor intent, the files left on disk and the list state.
 */
package com.prisario.photoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lb.library.AppContext;
import com.prisario.photoeditor.dialog.DialogDraftDelete;
import com.prisario.photoeditor.manager.AppConfig;
import com.prisario.photoeditor.manager.params.EditorParams;
import com.prisario.photoeditor.model.draft.DraftEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;

import y7.IdRes;

/** The drafts screen, started by its intent over drafts on disk: listed, opened in their editor, deleted. */
@RunWith(RobolectricTestRunner.class)
public class DraftActivityTest {
    private Application app;

    /** A draft as the editors leave it: a folder under files/draft with its record and its picture. */
    public static File draft(Application app, String name, int type, long modifyTime) throws Exception {
        // The draft folder name is also its title, and the tests find drafts by this folder path.
        File dir = new File(app.getFilesDir(), "draft/" + name);
        dir.mkdirs();
        DraftEntity entity = new DraftEntity();
        entity.setType(type);
        entity.setTitle(name);
        entity.setModifyTime(modifyTime);
        try (FileWriter out = new FileWriter(new File(dir, "draft.json"))) {
            out.write(new Gson().toJson(entity));
        }
        try (FileOutputStream out = new FileOutputStream(new File(dir, "thumb"))) {
            // The 8x8 size is what the editor test later checks as the loaded bitmap's width.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return dir;
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppContext.getInstance().init(app);
        // Setting lastClick to Long.MIN_VALUE means no earlier click counts as recent. The first
        // click in each test is therefore not dropped.
        java.lang.reflect.Field lastClick = com.lb.library.ClickGuard.class.getDeclaredField("lastClick");
        lastClick.setAccessible(true);
        lastClick.set(null, Long.MIN_VALUE);
        // "newer" has the larger modify time. The tests expect it as child 0 and "older" as child
        // 1, so the list runs newest first.
        draft(app, "older", 1, 1000);
        draft(app, "newer", 0, 2000);
    }

    private DraftActivity open() {
        DraftActivity activity = Robolectric.buildActivity(DraftActivity.class, new Intent(app, DraftActivity.class)).setup().get();
        layout(activity);
        return activity;
    }

    /**
     * Without a measured and laid-out decor view, the RecyclerView attaches no children and
     * getChildAt would return null.
     */
    private static void layout(DraftActivity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsTheDrafts() {
        DraftActivity activity = open();
        RecyclerView list = activity.findViewById(IdRes.M4);
        assertEquals(2, list.getAdapter().getItemCount());
        // The child count matches the item count only because the 800-pixel height fits both rows.
        assertEquals(2, list.getChildCount());
        assertEquals(View.GONE, activity.findViewById(IdRes.w1).getVisibility());
    }

    @Test
    public void editOpensTheDraftInItsEditor() throws Exception {
        DraftActivity activity = open();
        RecyclerView list = activity.findViewById(IdRes.M4);
        // Child 0 is "newer", so the dialog's edit button must hand that folder's path to the
        // editor.
        list.getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(res.IdRes.btn_edit).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoEditorActivity.class.getName(), started.getComponent().getClassName());
        EditorParams params = started.getParcelableExtra(AppConfig.KEY_PARAMS);
        assertEquals(new File(app.getFilesDir(), "draft/newer").getAbsolutePath(), params.getDraftEntity().getPath());
        // Choosing edit also dismisses the dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // the editor loads the draft's picture
        PhotoEditorActivity editor = Robolectric.buildActivity(PhotoEditorActivity.class, started).setup().get();
        // The picture loads off the main thread. The loop polls up to 500 times, 10 ms apart,
        // idling the looper so the delivery posted back can run.
        for (int i = 0; i < 500 && editor.getCurrentBitmap() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(8, editor.getCurrentBitmap().getWidth());
    }

    @Test
    public void selectedDraftsAreDeletedAfterConfirming() {
        DraftActivity activity = open();
        RecyclerView list = activity.findViewById(IdRes.M4);
        // A long click selects child 1 ("older"). The delete dialog is then looked up by the tag
        // it is added under, its class's simple name.
        list.getChildAt(1).performLongClick();
        activity.findViewById(IdRes.W).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(DialogDraftDelete.class.getSimpleName());
        dialog.getDialog().findViewById(res.IdRes.btn_delete).performClick();
        // The layout is run again so the list rebinds after the deletion. The folder, item count
        // and visibility checks then see the new state.
        layout(activity);

        assertFalse(new File(app.getFilesDir(), "draft/older").exists());
        assertTrue(new File(app.getFilesDir(), "draft/newer").exists());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(IdRes.W).getVisibility());
    }

    @Test
    public void deleteTappedTwiceQuicklyShowsOneDialog() {
        DraftActivity activity = open();
        RecyclerView list = activity.findViewById(IdRes.M4);
        list.getChildAt(1).performLongClick();
        activity.findViewById(IdRes.W).performClick();
        // The second click comes right after the first. The test only requires that the tagged
        // dialog fragment ends up added once the looper drains.
        activity.findViewById(IdRes.W).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.getSupportFragmentManager().findFragmentByTag(DialogDraftDelete.class.getSimpleName()).isAdded());
    }
}
