/*
 * Tests the camera screen's custom widgets, built directly on the test Application and driven by
 * synthetic touches, clicks and looper time. Each test records callbacks as strings in heard and
 * compares its toString, so both the order and the exact format of the callbacks matter. touch and
 * layout give a view the events and the size it would get on screen. modeBar builds a three-item
 * mode bar tied to a shutter, so the shutter's state can block mode changes.
 */
package com.prisario.camera.model.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lb.library.AppContext;
import com.prisario.camera.model.ui.scroll.AutoCenterLayout;
import com.prisario.camera.model.ui.seekbar.BeautySeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

/** The camera screen's own widgets, driven by touches and calls as ActivityFuCamera and its overlays make them. */
@RunWith(RobolectricTestRunner.class)
public class CameraViewsTest {
    private Application app;
    /**
     * JUnit makes a new instance for each test, so heard starts empty every time.
     */
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // AppContext is initialised with this test's Application before any widget is built.
        AppContext.getInstance().init(app);
    }

    /**
     * Sends one MotionEvent straight to onTouchEvent, bypassing dispatch and touch listeners. y is
     * fixed at 20, mid-height for the 40 px views here, and the last argument 0 is metaState.
     */
    private static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, 20, 0);
        view.onTouchEvent(event);
        // obtain takes the event from a pool, so it is recycled after use.
        event.recycle();
    }

    private static void layout(View view, int width, int height) {
        // Exact specs and a layout at the origin make the view exactly the given pixels, which the
        // touch x positions rely on.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    /** The shutter timer: the count shows whole seconds and the shot runs once they have passed. */
    @Test
    public void countDownTakesTheShotAfterTheSeconds() {
        CountDownView countDown = new CountDownView(app, null);
        Runnable shot = () -> heard.add("shot");

        // 3000 ms shows as "3": the count is in whole seconds.
        countDown.countDown(3000, shot);
        assertEquals("3", countDown.getText().toString());
        assertTrue(countDown.isRunning());
        // 3100 ms goes past the last second, so the shot has run.
        ShadowLooper.idleMainLooper(3100, TimeUnit.MILLISECONDS);

        assertEquals("[shot]", heard.toString());
        assertFalse(countDown.isRunning());
        assertEquals(View.GONE, countDown.getVisibility());
    }

    /** Leaving the screen cancels the timer: the shot is dropped. */
    @Test
    public void cancelledCountDownTakesNoShot() {
        CountDownView countDown = new CountDownView(app, null);
        countDown.countDown(2000, () -> heard.add("shot"));

        countDown.cancel();
        // Idling past the 2000 ms shows that cancel removed the pending shot rather than just
        // hiding the view.
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);

        assertTrue(heard.isEmpty());
    }

    /** On a dense screen the count starts at the view's own size, not that size scaled again. */
    @Test
    public void countDownStartsAtItsOwnSizeOnADenseScreen() {
        // xhdpi has density 2, so a size passed through the density a second time would double.
        RuntimeEnvironment.setQualifiers("xhdpi");
        CountDownView countDown = new CountDownView(app, null);
        // The size is read before the count starts and must be unchanged once it has started.
        float size = countDown.getTextSize();

        countDown.countDown(3000, () -> heard.add("shot"));

        assertEquals(size, countDown.getTextSize(), 0.01f);
    }

    private AutoCenterLayout modeBar(TakenButton shutter) {
        AutoCenterLayout modes = new AutoCenterLayout(app, null);
        // Three fixed 100 × 40 items in a 400 px wide bar.
        for (String mode : new String[]{"photo", "video", "continuous"}) {
            TextView item = new TextView(app);
            item.setText(mode);
            modes.addView(item, new LinearLayout.LayoutParams(100, 40));
        }
        modes.setTakenButton(shutter);
        // The listener records the index and fromUser as one string, for example "1 true".
        modes.setOnCenterIndexChangedListener((index, fromUser) -> heard.add(index + " " + fromUser));
        layout(modes, 400, 40);
        return modes;
    }

    /** A tap on a mode under the shutter selects it and tells the camera screen. */
    @Test
    public void tappingAModeSelectsIt() {
        AutoCenterLayout modes = modeBar(new TakenButton(app));

        // A down and an up at the same x count as a tap; at x 150 the tap must select item 1,
        // report it with fromUser true and set that child's selected state.
        touch(modes, MotionEvent.ACTION_DOWN, 150);
        touch(modes, MotionEvent.ACTION_UP, 150);

        assertEquals(1, modes.getCurrentItem());
        assertEquals("[1 true]", heard.toString());
        assertTrue(modes.getChildAt(1).isSelected());
    }

    /** While the shutter is busy (recording), the mode cannot change. */
    @Test
    public void modeStaysWhileRecording() {
        TakenButton shutter = new TakenButton(app);
        // The shutter is running before the bar is built, so the same tap must leave item 0 and
        // report nothing.
        shutter.setState(TakenButton.STATE_RUNNING);
        AutoCenterLayout modes = modeBar(shutter);

        touch(modes, MotionEvent.ACTION_DOWN, 150);
        touch(modes, MotionEvent.ACTION_UP, 150);

        assertEquals(0, modes.getCurrentItem());
        assertTrue(heard.isEmpty());
    }

    /** A shutter made in code dims while pressed and comes back on release. */
    @Test
    public void shutterMadeInCodeDimsWhilePressed() {
        TakenButton shutter = new TakenButton(app);

        touch(shutter, MotionEvent.ACTION_DOWN, 10);
        // 200 ms of looper time lets any timed alpha change finish before the dimmed value of 0.4
        // is checked.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(0.4f, shutter.getAlpha(), 0.01f);
        touch(shutter, MotionEvent.ACTION_UP, 10);
        // Another 200 ms after release brings the alpha back to 1.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);

        assertEquals(1f, shutter.getAlpha(), 0.01f);
    }

    /** The beauty panel's bar: a drag sets the value and brackets it with start and stop. */
    @Test
    public void draggingTheBeautyBarSetsTheValue() {
        // The listener logs start, stop and each change as progress plus fromUser, so the whole
        // drag is recorded in order.
        BeautySeekBar bar = new BeautySeekBar(app, null);
        bar.setOnSeekBarChangeListener(new BeautySeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(BeautySeekBar seekBar, int progress, boolean fromUser) {
                heard.add(progress + " " + fromUser);
            }

            @Override
            public void onStartTrackingTouch(BeautySeekBar seekBar) {
                heard.add("start");
            }

            @Override
            public void onStopTrackingTouch(BeautySeekBar seekBar) {
                heard.add("stop");
            }
        });
        // 240 x 40 with no thumb drawable: the track runs from x 20 to x 220.
        layout(bar, 240, 40);

        // The expected values fit a range of 100: x 120 gives (120 − 20) / 200 × 100 = 50, and x
        // 170 gives 150 / 200 × 100 = 75.
        touch(bar, MotionEvent.ACTION_DOWN, 120);
        touch(bar, MotionEvent.ACTION_MOVE, 170);
        touch(bar, MotionEvent.ACTION_UP, 170);

        assertEquals(75, bar.getProgress());
        // Down reports start and then 50, the move reports 75, and the up at the same x adds only
        // stop, with no repeated change.
        assertEquals("[start, 50 true, 75 true, stop]", heard.toString());
    }

    /** Flash, timer and ratio buttons: a click steps to the next picture and reports its index. */
    @Test
    public void switchButtonStepsThroughItsPictures() {
        SwitchImageButton button = new SwitchImageButton(app, null);
        button.setDrawableResArray(photo.camera.beauty.makeup.camera.R.array.torch_image_array);
        // The listener records only the new index.
        button.setOnImageIndexChangedListener((b, index, animation) -> heard.add(String.valueOf(index)));

        // Each click moves the index up by one and reports it.
        button.performClick();
        assertEquals(1, button.getDrawableIndex());
        button.performClick();

        // Two pictures (torch off/on): the second click wraps back to the first.
        assertEquals(0, button.getDrawableIndex());
        assertEquals("[1, 0]", heard.toString());
    }

    /** The shutter faded out by an overlay comes back when the next overlay puts it back without animation. */
    @Test
    public void fadedShutterShowsAgainWhenMovedBackAtOnce() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        ConstraintLayout bottom = new ConstraintLayout(screen);
        TakenButton shutter = new TakenButton(screen);
        bottom.addView(shutter, new ConstraintLayout.LayoutParams(120, 120));
        screen.setContentView(bottom);
        // The first location, animated, makes the shutter fade out; 500 ms of looper time lets the
        // fade end in GONE.
        shutter.setLocation(new int[]{-1, -1, -1, 0}, true);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, shutter.getVisibility());

        // The second location is applied without animation.
        shutter.setLocation(new int[]{240, 240, 50, 255}, false);
        // idleMainLooper() with no duration runs only work due now, so the shutter must be visible
        // and fully opaque without any animation time passing.
        ShadowLooper.idleMainLooper();

        assertEquals(View.VISIBLE, shutter.getVisibility());
        assertEquals(1f, shutter.getAlpha(), 0f);
    }
}
