/*
 * Opens the settings, sticker-removal, location-edit and outside-edit screens under the App
 * application on SDK 35, each through the same entry the app uses, and checks what they leave
 * behind. Before each test, the process start state is reset and then marked as started. Checks
 * cover persisted FuPreferences values, result and started intents, files on disk and events on
 * the bus. Two helpers support the tests: findText walks a view tree looking for a text, and idle
 * advances the main looper by half a second. Jobs that run off the main thread are awaited by
 * polling, at most 50 times with 20 ms sleeps, before the final idle.
 */
package com.prisario.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lb.library.AppContext;
import com.prisario.camera.activity.base.App;
import com.prisario.camera.watermarks.LocationChangedEvent;
import com.prisario.face.entity.StickerItem;
import com.prisario.gallery.entity.ImageEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.camera.common.FuPreferences;
import bus.EventBus;
import bus.Subscribe;
import photo.camera.beauty.makeup.camera.R;

/** Settings, sticker removal, the location text and the outside edit intent, each opened the way the app opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = App.class)
public class SideScreensTest {

    private Application app;

    @Before
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Order matters: the fresh-process reset comes first, then the application is marked
        // started.
        StartState.freshProcess();
        StartState.started(app);
    }

    /**
     * Depth-first in child order: returns the first TextView whose characters equal text, or null
     * when none does.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void idle() {
        // Advances the main looper clock 500 ms and runs every task that falls due, including
        // delayed posts in that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void eachSwitchSettingPersists() {
        FUSettingsActivity settings = Robolectric.buildActivity(FUSettingsActivity.class).setup().get();
        // Parallel arrays: clicking rows[i] must flip the boolean preference keys[i].
        int[] rows = {R.id.setting_time_stamp, R.id.setting_continuous_shooting, R.id.setting_vibration_feedback_item};
        String[] keys = {"photo_date_stamp", "continuous_shooting", "vibration_feedback"};
        for (int i = 0; i < rows.length; i++) {
            // The current value is read first, so the check holds whatever was stored before. Each
            // click must invert it.
            boolean before = FuPreferences.getInstance().getBoolean(keys[i], false);
            settings.findViewById(rows[i]).performClick();
            // keys[i] as the message names the switch that failed.
            assertEquals(keys[i], !before, FuPreferences.getInstance().getBoolean(keys[i], false));
        }
        // the count and interval rows follow the continuous-shooting switch
        assertTrue(settings.findViewById(R.id.setting_continuous_shooting_count).isEnabled());

        // leaving reports the changed switches to the camera home
        settings.onBackPressed();
        // onBackPressed sets the result intent, read from the shadow, with one flag per changed
        // switch.
        Intent result = shadowOf(settings).getResultIntent();
        assertTrue(result.getBooleanExtra("is_continuous_shooting_changed", false));
        assertTrue(result.getBooleanExtra("is_vibration_feedback_changed", false));
    }

    @Test
    public void rateRowOpensTheAppsStorePage() {
        FUSettingsActivity settings = Robolectric.buildActivity(FUSettingsActivity.class).setup().get();
        settings.findViewById(R.id.setting_rate_for_us).performClick();
        Intent store = shadowOf(settings).getNextStartedActivity();
        assertEquals("market://details?id=" + settings.getPackageName(), store.getDataString());
    }

    @Test
    public void removeDownloadedStickersDeletesTheirFiles() throws Exception {
        List<StickerItem> stickers = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            File file = new File(app.getFilesDir(), "sticker" + i + ".bundle");
            // Empty files are enough, because only their existence is checked.
            new FileOutputStream(file).close();
            StickerItem item = new StickerItem();
            item.setBundleName("sticker" + i);
            item.setPath(file.getPath());
            stickers.add(item);
        }
        ActivityController<FURemoveStickerActivity> controller = Robolectric.buildActivity(FURemoveStickerActivity.class);
        // The list is handed over through the not-yet-created instance before setup runs its
        // lifecycle.
        FURemoveStickerActivity.open(controller.get(), stickers);
        FURemoveStickerActivity screen = controller.setup().get();

        screen.findViewById(R.id.select_all).performClick();
        screen.findViewById(R.id.delete_btn).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The dialog's confirm button is found by its displayed text.
        findText(confirm.getWindow().getDecorView(), app.getString(R.string.dialog_ok)).performClick();
        // Deletion happens off the main thread. This polls for up to about one second, 50 times 20
        // ms, until the first file is gone.
        for (int i = 0; i < 50 && new File(app.getFilesDir(), "sticker0.bundle").exists(); i++) {
            Thread.sleep(20);
        }
        idle();

        assertFalse(new File(app.getFilesDir(), "sticker0.bundle").exists());
        assertFalse(new File(app.getFilesDir(), "sticker1.bundle").exists());
        // The list passed in is emptied too, so removal reaches the caller's own list.
        assertTrue(stickers.isEmpty());
    }

    /**
     * Counts LocationChangedEvent posts delivered while registered on the bus.
     */
    public static class LocationEvents {
        int count;

        @Subscribe
        public void onLocation(LocationChangedEvent event) {
            count++;
        }
    }

    @Test
    public void typedLocationBecomesTheWatermarkLocation() {
        LocationEvents events = new LocationEvents();
        EventBus.getDefault().register(events);
        // visible() attaches the window before the text is typed. Each idle lets the screen's
        // posted work settle.
        EditLocationActivity screen = Robolectric.buildActivity(EditLocationActivity.class).setup().visible().get();
        idle();
        ((TextView) screen.findViewById(R.id.location_edit_view)).setText("Lisbon harbour");
        idle();

        screen.findViewById(R.id.enter_location_layout).performClick();
        idle();

        assertEquals("Lisbon harbour", FuPreferences.getInstance().getString("EDIT_LOCATION", null));
        assertTrue(screen.isFinishing());
        // Exactly one event: confirming posts the new location once.
        assertEquals(1, events.count);
        EventBus.getDefault().unregister(events);
    }

    @Test
    public void outsideEditIntentOpensTheBeautyEdit() throws Exception {
        File picture = new File(app.getFilesDir(), "outside.jpg");
        new FileOutputStream(picture).close();
        Intent edit = new Intent(Intent.ACTION_EDIT).setDataAndType(Uri.fromFile(picture), "image/jpeg");
        // The app is marked not started, as when another app sends the edit intent first.
        AppContext.getInstance().setStarted(false);

        EditIntentActivity entry = Robolectric.buildActivity(EditIntentActivity.class, edit).setup().get();
        // The next screen is started after background work, so the loop both sleeps and idles the
        // main looper. peek leaves the intent in place for getNextStartedActivity.
        for (int i = 0; i < 50 && shadowOf(entry).peekNextStartedActivity() == null; i++) {
            Thread.sleep(20);
            idle();
        }

        Intent next = shadowOf(entry).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(FUEditActivity.class.getName(), next.getComponent().getClassName());
        // The picture travels as a parcelable ImageEntity under KEY_IMAGE, and its path must equal
        // the file's.
        ImageEntity image = next.getParcelableExtra("KEY_IMAGE");
        assertEquals(picture.getPath(), image.getPath());
        assertTrue(entry.isFinishing());
    }
}
