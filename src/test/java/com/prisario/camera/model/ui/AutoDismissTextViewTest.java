/*
 * Checks AutoDismissTextView's hint handling inside a real activity window. A hint shown with a
 * 2000 ms timeout is hidden after 2100 ms of looper time. A hint shown with 0 survives 5 s and a
 * dismiss naming another text, and is hidden as soon as dismissByText names its own text.
 */
package com.prisario.camera.model.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The camera's hint line: a timed hint hides itself, and dismissing one hint leaves a newer one shown. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AutoDismissTextViewTest {

    @Test
    public void timedHintHidesAndOnlyItsOwnTextIsDismissed() {
        Activity camera = Robolectric.buildActivity(Activity.class).setup().get();
        AutoDismissTextView hint = new AutoDismissTextView(camera, null);
        camera.setContentView(hint);
        hint.setTextAndShow("No face", 2000);
        // Idling 100 ms past the timeout lets the delayed hide run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals(View.GONE, hint.getVisibility());

        hint.setTextAndShow("Soft skin", 0);
        // "No face" is no longer shown, so this dismiss must leave "Soft skin" alone.
        hint.dismissByText("No face");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.VISIBLE, hint.getVisibility());
        hint.dismissByText("Soft skin");
        assertEquals(View.GONE, hint.getVisibility());
    }
}
