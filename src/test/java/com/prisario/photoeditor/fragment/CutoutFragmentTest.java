/*
 * Opens PhotoEditorActivity on a red 60x40 bitmap and switches to the cutout tool. It draws one
 * eraser stroke, saves, and checks the newest file in the CustomSticker folder. Native graphics
 * mode makes drawing and PNG decoding produce real pixels. layout() is rerun after each change of
 * tool, because Robolectric gives views no size on its own. Saving finishes asynchronously, so the
 * looper is idled until both a new file exists and the processing view is hidden.
 */
package com.prisario.photoeditor.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.lb.library.AppContext;
import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.manager.AppConfig;
import com.prisario.photoeditor.manager.params.EditorParams;
import com.prisario.photoeditor.utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import app.resources.ResourceIds;
import photo.camera.beauty.makeup.camera.R;

/** The cutout tool as the editor opens it: an erased part of the picture is saved as a custom sticker file. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CutoutFragmentTest {

    @Before
    public void setUp() {
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
    }

    /**
     * Measures and lays out the whole window at exactly 480x800, so every view, including ones
     * added later, has a real size.
     */
    private static void layout(PhotoEditorActivity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    /**
     * listFiles returns null while the folder does not exist. An empty array then gives a count of
     * 0 before the first save.
     */
    private static File[] stickers() {
        File[] files = new File(Constants.getDirPath("CustomSticker")).listFiles();
        return files == null ? new File[0] : files;
    }

    @Test
    public void erasedCutoutBecomesCustomStickerFile() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoEditorActivity.class)
                .putExtra(AppConfig.KEY_PARAMS, new EditorParams().setBitmap(bitmap));
        PhotoEditorActivity activity = Robolectric.buildActivity(PhotoEditorActivity.class, intent).setup().get();
        layout(activity);
        activity.findViewById(R.id.editor_cutout).performClick();
        layout(activity);
        View cutoutView = activity.findViewById(ResourceIds.cutoutView);
        View undo = activity.findViewById(ResourceIds.undoBtn);
        // Undo is disabled until a stroke is made.
        assertFalse(undo.isEnabled());
        // one stroke across the middle of the picture with the eraser, the tool's first action
        long t = SystemClock.uptimeMillis();
        // The stroke runs from the left edge through the centre to the right edge, at half the
        // view's height.
        float y = cutoutView.getHeight() / 2f;
        cutoutView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, y, 0));
        cutoutView.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, cutoutView.getWidth() / 2f, y, 0));
        cutoutView.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, cutoutView.getWidth(), y, 0));
        // Runs the posted updates that enable undo.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(undo.isEnabled());
        // The count before saving lets the wait tell when the new file has appeared.
        int before = stickers().length;
        activity.findViewById(ResourceIds.saveStickerBtn).performClick();
        long end = System.currentTimeMillis() + 10000;
        // Both conditions matter. A file can appear while the processing view is still showing,
        // and the save button is only checked once that view is hidden.
        while (stickers().length == before || activity.findViewById(R.id.editor_processing).getVisibility() == View.VISIBLE) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertFalse(activity.findViewById(ResourceIds.saveStickerBtn).isEnabled());
        // File names are parsed as longs, and the largest is taken as the newest. Any name that is
        // not a number would throw here.
        File newest = stickers()[0];
        for (File file : stickers()) {
            newest = Long.parseLong(file.getName()) > Long.parseLong(newest.getName()) ? file : newest;
        }
        byte[] png = java.nio.file.Files.readAllBytes(newest.toPath());
        Bitmap sticker = BitmapFactory.decodeByteArray(png, 0, png.length);
        // The top-middle pixel was not erased and stays red. The centre lay on the stroke, so its
        // alpha is 0.
        assertEquals(Color.RED, sticker.getPixel(sticker.getWidth() / 2, 0));
        assertEquals(0, Color.alpha(sticker.getPixel(sticker.getWidth() / 2, sticker.getHeight() / 2)));
    }
}
