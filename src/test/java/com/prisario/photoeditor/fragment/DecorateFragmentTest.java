/*
 * Opens PhotoEditorActivity on a grey 120x80 bitmap and switches to the decorate tool. It adds a
 * "Hello" text sticker, colours it through the colour tab, undoes, and applies. layout() is
 * repeated after each view change, because Robolectric sizes nothing by itself and list items need
 * layout to get view holders. The same TextSticker object is checked throughout, so undo must act
 * on the sticker's colour rather than remove the sticker. Applying must produce a new bitmap with
 * different pixels.
 */
package com.prisario.photoeditor.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.lb.library.AppContext;
import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.manager.AppConfig;
import com.prisario.photoeditor.manager.params.EditorParams;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.prisario.photoeditor.view.sticker.TextSticker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import color.ColorEntity;
import photo.camera.beauty.makeup.camera.R;

/** The editor's text tool as the editor opens it: add a text, colour it through the colour page, undo, apply. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DecorateFragmentTest {

    /**
     * Exact 480x800 measure and layout of the window, so fragment views and lists get real sizes.
     */
    private static void layout(PhotoEditorActivity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    @Test
    public void textIsAddedColouredUndoneAndApplied() {
        // AppContext is initialised inside the test because this class has no setUp.
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
        Bitmap picture = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.GRAY);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoEditorActivity.class)
                .putExtra(AppConfig.KEY_PARAMS, new EditorParams().setBitmap(picture));
        PhotoEditorActivity activity = Robolectric.buildActivity(PhotoEditorActivity.class, intent).setup().get();
        layout(activity);
        activity.findViewById(R.id.editor_decorate).performClick();
        layout(activity);

        ((EditText) activity.findViewById(R.id.decorate_text_input)).setText("Hello");
        // The added sticker becomes the view's current text sticker, which is read next.
        activity.findViewById(R.id.decorate_add_text).performClick();
        TextSticker sticker = ((StickerView) activity.findViewById(R.id.decorate_sticker_view)).getCurrentTextSticker();
        assertNotNull(sticker);
        // The colour before recolouring is kept to compare with after undo.
        ColorEntity before = sticker.getTextColor();

        activity.findViewById(R.id.decorate_tab_color).performClick();
        // The colour tab's list was just shown. It needs layout before its items have view
        // holders.
        layout(activity);
        RecyclerView colors = activity.findViewById(R.id.color_list);
        colors.findViewHolderForAdapterPosition(2).itemView.performClick();
        // Position 2 of the colour list gives ColorEntity(0, BLACK).
        assertEquals(new ColorEntity(0, Color.BLACK), sticker.getTextColor());

        activity.findViewById(R.id.decorate_undo).performClick();
        // Undo reverts the last change, the colour, and leaves the sticker in place.
        assertEquals(before, sticker.getTextColor());

        activity.findViewById(R.id.decorate_apply).performClick();
        // Apply draws the text into a new bitmap. It must be a different object with pixels that
        // differ from the grey original.
        assertNotSame(picture, activity.getCurrentBitmap());
        assertFalse(activity.getCurrentBitmap().sameAs(picture));
    }
}
