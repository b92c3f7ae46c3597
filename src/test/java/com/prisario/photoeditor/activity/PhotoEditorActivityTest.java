/*
 * Exercises PhotoEditorActivity opened from an intent carrying EditorParams, given either an
 * in-memory bitmap or a file path, together with its draw and mosaic tools. The helpers open the
 * editor and force a 480x800 layout so tool views get a real size. They also synthesise horizontal
 * touch strokes and count differing pixels to tell whether a tool changed the picture. Work that
 * posts back from another thread is awaited by idling the main looper in a loop with a ten-second
 * limit.
 */
package com.prisario.photoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lb.library.AppContext;
import com.lb.library.KeyValueStore;
import com.prisario.photoeditor.manager.AppConfig;
import com.prisario.photoeditor.manager.params.EditorParams;
import com.prisario.photoeditor.view.doodle.DoodleView;
import com.prisario.photoeditor.view.draw.DrawView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import app.resources.ResourceIds;
import photo.camera.beauty.makeup.camera.R;

/** The single-photo editor as the camera's beauty edit and the picker open it, with its draw and mosaic tools. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoEditorActivityTest {

    @Before
    public void setUp() {
        // Runs before every test, so the AppContext singleton already holds the test application
        // when an editor is built.
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
    }

    /**
     * A solid white 60x40 picture, so any visible stroke shows up as changed pixels while a no-op
     * leaves the count at zero.
     */
    private static Bitmap picture() {
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        return bitmap;
    }

    private static PhotoEditorActivity open(EditorParams params) {
        // The params ride under AppConfig.KEY_PARAMS, as the app's callers pass them.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoEditorActivity.class).putExtra(AppConfig.KEY_PARAMS, params);
        ActivityController<PhotoEditorActivity> controller = Robolectric.buildActivity(PhotoEditorActivity.class, intent).setup();
        PhotoEditorActivity activity = controller.get();
        layout(activity);
        return activity;
    }

    /** Lays the screen out so the tool views get a size. */
    private static void layout(PhotoEditorActivity activity) {
        // Robolectric does not lay out the window by itself. Without an exact 480x800 measure and
        // layout, views would report zero size, and strokes placed at fractions of their width
        // would all land at 0.
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    /** Runs the main looper until the condition holds (work on the background executor posts back). */
    private static void await(Callable<Boolean> condition) throws Exception {
        // The deadline is ten seconds of wall time. The condition is checked before any idling, so
        // one that already holds returns at once, and a timeout fails with "timed out".
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Sends DOWN at fromX, then a MOVE every 10 px while x stays at or below toX, then UP at toX,
     * all on row y. For example, fromX 96 and toX 384 give moves at 96, 106 up to 376, because 386
     * would pass 384.
     */
    private static void stroke(View view, float fromX, float toX, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        for (float x = fromX; x <= toX; x += 10) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, y, 0));
    }

    /**
     * Compares each pixel of before with the same coordinate in after. after must be at least as
     * wide and tall as before, or getPixel throws.
     */
    private static int changedPixels(Bitmap before, Bitmap after) {
        int changed = 0;
        for (int x = 0; x < before.getWidth(); x++) {
            for (int y = 0; y < before.getHeight(); y++) {
                if (before.getPixel(x, y) != after.getPixel(x, y)) {
                    changed++;
                }
            }
        }
        return changed;
    }

    @Test
    public void bitmapFromBeautyEditIsHandedBackOnSave() throws Exception {
        Bitmap bitmap = picture();
        PhotoEditorActivity activity = open(new EditorParams().setBitmap(bitmap));
        // sameAs compares size, config and every pixel, so this holds even if the editor keeps its
        // own copy.
        assertTrue(activity.getCurrentBitmap().sameAs(bitmap));
        activity.findViewById(R.id.editor_save).performClick();
        // The save finishes the activity only after work that posts back, so a plain check right
        // after the click would be too early.
        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The edited bitmap comes back through KeyValueStore under this key, not inside the result
        // intent.
        Bitmap handed = KeyValueStore.get("key_editor_bitmap", true);
        assertTrue(handed.sameAs(bitmap));
    }

    @Test
    public void photoFromPickerIsSavedAndShared() throws Exception {
        // A file path instead of a bitmap: the editor loads it asynchronously, hence the await
        // before reading the size.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PhotoEditorActivity activity = open(new EditorParams().setPhotoPath(file.getAbsolutePath()));
        await(() -> activity.getCurrentBitmap() != null);
        assertEquals(60, activity.getCurrentBitmap().getWidth());
        activity.findViewById(R.id.editor_save).performClick();
        // With a file path, saving opens ShareActivity and leaves the editor running, unlike the
        // bitmap case, which finishes with a result.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void drawStrokeChangesThePicture() throws Exception {
        Bitmap bitmap = picture();
        PhotoEditorActivity activity = open(new EditorParams().setBitmap(bitmap));
        activity.findViewById(R.id.editor_draw).performClick();
        // Laid out again because the draw tool's views were added after the first layout and would
        // otherwise have zero size.
        layout(activity);
        DrawView drawView = activity.findViewById(ResourceIds.fragment_draw_view);
        View undo = activity.findViewById(ResourceIds.fragment_draw_undo);
        // There is nothing to undo before the first stroke.
        assertFalse(undo.isEnabled());
        stroke(drawView, drawView.getWidth() * 0.2f, drawView.getWidth() * 0.8f, drawView.getHeight() / 2f);
        // Undo becomes enabled only after the stroke has been processed and posted back, so it is
        // awaited rather than checked at once.
        await(undo::isEnabled);
        activity.findViewById(ResourceIds.fragment_draw_finish).performClick();
        // Finishing the tool swaps in a new bitmap object, so an identity check shows when the
        // result has arrived.
        await(() -> activity.getCurrentBitmap() != bitmap);
        assertTrue(changedPixels(bitmap, activity.getCurrentBitmap()) > 0);
        // the tool closed after handing its result over
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.editor_tool_container)).getChildCount());
    }

    @Test
    public void drawUndoEmptiesTheLayer() throws Exception {
        Bitmap bitmap = picture();
        PhotoEditorActivity activity = open(new EditorParams().setBitmap(bitmap));
        activity.findViewById(R.id.editor_draw).performClick();
        layout(activity);
        DrawView drawView = activity.findViewById(ResourceIds.fragment_draw_view);
        stroke(drawView, drawView.getWidth() * 0.2f, drawView.getWidth() * 0.8f, drawView.getHeight() / 2f);
        await(() -> activity.findViewById(ResourceIds.fragment_draw_undo).isEnabled());
        activity.findViewById(ResourceIds.fragment_draw_undo).performClick();
        await(() -> activity.findViewById(ResourceIds.fragment_draw_redo).isEnabled());
        // After undo, the saved layer matches the original pixel for pixel, and redo must bring
        // the stroke back.
        assertEquals(0, changedPixels(bitmap, drawView.createSaveBitmap()));
        activity.findViewById(ResourceIds.fragment_draw_redo).performClick();
        assertTrue(changedPixels(bitmap, drawView.createSaveBitmap()) > 0);
    }

    @Test
    public void drawSeekBarStartsOnPenSize() throws Exception {
        Bitmap bitmap = picture();
        PhotoEditorActivity activity = open(new EditorParams().setBitmap(bitmap));
        activity.findViewById(R.id.editor_draw).performClick();
        layout(activity);
        DrawView drawView = activity.findViewById(ResourceIds.fragment_draw_view);
        // the smallest size still draws: the bar sets the pen's size, not its opacity
        ((com.prisario.photoeditor.view.seekbar.SeekBar) activity.findViewById(ResourceIds.fragment_draw_seekbar)).setProgress(0);
        stroke(drawView, drawView.getWidth() * 0.2f, drawView.getWidth() * 0.8f, drawView.getHeight() / 2f);
        await(() -> activity.findViewById(ResourceIds.fragment_draw_undo).isEnabled());
        assertTrue(changedPixels(bitmap, drawView.createSaveBitmap()) > 0);
    }

    @Test
    public void drawOpacityZeroLeavesThePicture() throws Exception {
        Bitmap bitmap = picture();
        PhotoEditorActivity activity = open(new EditorParams().setBitmap(bitmap));
        activity.findViewById(R.id.editor_draw).performClick();
        layout(activity);
        DrawView drawView = activity.findViewById(ResourceIds.fragment_draw_view);
        // The adjust button opens a popup. Choosing its opacity entry makes the seek bar control
        // opacity instead of size.
        activity.findViewById(ResourceIds.fragment_draw_adjust_type).performClick();
        // The popup is reached through the application shadow's latest popup window, because it is
        // not part of the activity's view tree.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(ResourceIds.opacityLayout).performClick();
        ((com.prisario.photoeditor.view.seekbar.SeekBar) activity.findViewById(ResourceIds.fragment_draw_seekbar)).setProgress(0);
        stroke(drawView, drawView.getWidth() * 0.2f, drawView.getWidth() * 0.8f, drawView.getHeight() / 2f);
        await(() -> activity.findViewById(ResourceIds.fragment_draw_undo).isEnabled());
        // The stroke still enables undo, which shows it was recorded, yet at zero opacity it
        // changes no pixel.
        assertEquals(0, changedPixels(bitmap, drawView.createSaveBitmap()));
    }

    @Test
    public void mosaicWithUndoAndRedo() throws Exception {
        // Alternating black and white pixels, so any pixelation or blur over the stroked area must
        // change some pixels, which a solid picture would not.
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 60; x++) {
            for (int y = 0; y < 40; y++) {
                bitmap.setPixel(x, y, (x + y) % 2 == 0 ? Color.BLACK : Color.WHITE);
            }
        }
        PhotoEditorActivity activity = open(new EditorParams().setBitmap(bitmap));
        activity.findViewById(R.id.editor_mosaic).performClick();
        layout(activity);
        ViewGroup wrap = activity.findViewById(ResourceIds.doodleViewWrap);
        // The mosaic tool's DoodleView is the first child of its wrapper.
        DoodleView doodleView = (DoodleView) wrap.getChildAt(0);
        View undo = activity.findViewById(ResourceIds.undo), redo = activity.findViewById(ResourceIds.redo);
        stroke(doodleView, doodleView.getWidth() * 0.1f, doodleView.getWidth() * 0.9f, doodleView.getHeight() / 2f);
        // Unlike the draw tool, mosaic undo is enabled synchronously by the stroke, so no await is
        // needed.
        assertTrue(undo.isEnabled());
        undo.performClick();
        assertFalse(undo.isEnabled());
        assertTrue(redo.isEnabled());
        redo.performClick();
        assertTrue(undo.isEnabled());
        activity.findViewById(ResourceIds.save).performClick();
        // One idle runs the posted hand-over of the mosaic result to the editor.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(bitmap, activity.getCurrentBitmap());
        assertTrue(changedPixels(bitmap, activity.getCurrentBitmap()) > 0);
    }

    @Test
    public void mosaicBlurStaysOverItsPlace() throws Exception {
        // white with a black strip at the right edge: blurring the white middle keeps it white
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        // A default Paint fills black, so the strip covers x 285 to 300 over the full height.
        new android.graphics.Canvas(bitmap).drawRect(285, 0, 300, 200, new android.graphics.Paint());
        PhotoEditorActivity activity = open(new EditorParams().setBitmap(bitmap));
        activity.findViewById(R.id.editor_mosaic).performClick();
        layout(activity);
        androidx.recyclerview.widget.RecyclerView list = activity.findViewById(ResourceIds.mosaicList);
        // Selects the second entry of the mosaic list, then gives it 50 rounds of idle plus 20 ms
        // to get ready.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        DoodleView doodleView = (DoodleView) ((ViewGroup) activity.findViewById(ResourceIds.doodleViewWrap)).getChildAt(0);
        stroke(doodleView, doodleView.getWidth() * 0.2f, doodleView.getWidth() * 0.8f, doodleView.getHeight() / 2f);
        activity.findViewById(ResourceIds.save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(bitmap, activity.getCurrentBitmap());
        // Pixel (150, 100) is the centre of the white area, far from the strip. A red value above
        // 200 shows it stayed near white after blurring.
        assertTrue(Color.red(activity.getCurrentBitmap().getPixel(150, 100)) > 200);
    }

    @Test
    public void backWithChangesAsksBeforeLeaving() throws Exception {
        PhotoEditorActivity activity = open(new EditorParams().setBitmap(picture()));
        // Reporting a changed bitmap marks the edit as unsaved, so back shows a dialog instead of
        // finishing.
        activity.onBitmapChanged(picture());
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertNotNull(org.robolectric.shadows.ShadowDialog.getLatestDialog());
    }
}
