/*
 * Shows a toast through the builder and checks, on Robolectric's recorded toast, that the text
 * resource was resolved and the gravity and vertical offset from the position were applied.
 */
package com.prisario.toast;

import static org.junit.Assert.assertEquals;

import android.view.Gravity;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToastsTest {

    @Test
    public void showsTheTextAtThePosition() {
        // The text is given as a resource id, so the check compares against the string that id
        // resolves to in the application.
        Toasts.show(new ToastBuilder(RuntimeEnvironment.getApplication()).setText(android.R.string.ok)
                .setPosition(new ToastPosition().setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL).setYOffset(120)));
        Toast toast = ShadowToast.getLatestToast();
        assertEquals(RuntimeEnvironment.getApplication().getString(android.R.string.ok), ShadowToast.getTextOfLatestToast());
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, toast.getGravity());
        // The y offset of 120 is passed through unchanged.
        assertEquals(120, toast.getYOffset());
    }
}
