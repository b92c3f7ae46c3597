/*
 * Tests for the date-change and locale receivers, delivered by broadcasts sent from the
 * application and drained from the main looper. A subscriber counts AlbumChangeEvents. tearDown
 * restores the default locale and clears TimeUtils' cache so formatted dates don't leak into the
 * next test. A last test checks the duration format.
 */
package com.prisario.gallery.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.prisario.gallery.util.TimeUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import bus.EventBus;
import bus.Subscribe;
import event.AlbumChangeEvent;

/** The date-change and locale receivers, reached by broadcasts as registered. */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
    private Application app;
    private Locale locale;
    private final List<AlbumChangeEvent> events = new ArrayList<>();
    private final Object subscriber = new Object() {
        @Subscribe
        public void onChange(AlbumChangeEvent event) {
            events.add(event);
        }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The default locale is saved because the locale test changes it JVM-wide.
        locale = Locale.getDefault();
        EventBus.getDefault().register(subscriber);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(subscriber);
        Locale.setDefault(locale);
        // formatDate keeps results across locale changes, so the cache is cleared to stop German
        // text reaching later tests.
        TimeUtils.clearCache();
    }

    /**
     * sendBroadcast only queues delivery, and idling the main looper runs the receiver before the
     * caller asserts.
     */
    private void broadcast(String action) {
        app.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void newDayPostsOneAlbumRefreshAndLaterTicksNone() throws Exception {
        DataChangeReceiver receiver = DataChangeReceiver.getInstance();
        java.lang.reflect.Field lastDate = DataChangeReceiver.class.getDeclaredField("lastDate");
        lastDate.setAccessible(true);
        // Setting lastDate to yesterday's formatted date makes the first tick see a new day. It
        // posts one event and stores today, so the second tick matches and posts nothing.
        lastDate.set(receiver, TimeUtils.formatDate(System.currentTimeMillis() - 24L * 60 * 60 * 1000));
        receiver.register(app);
        try {
            broadcast(Intent.ACTION_TIME_TICK);
            broadcast(Intent.ACTION_TIME_TICK);
        } finally {
            // The receiver is a singleton, so it is unregistered in finally and not left attached
            // if a broadcast throws.
            receiver.unregister(app);
        }
        assertEquals(1, events.size());
        assertEquals(0, events.get(0).type);
    }

    @Test
    public void localeChangeRelabelsDatesAndRefreshesAlbums() {
        long time = 1700000000000L;
        Locale.setDefault(Locale.US);
        String english = TimeUtils.formatDate(time);
        Locale.setDefault(Locale.GERMANY);
        // Changing the default locale alone does not change the output. formatDate still returns
        // the English text until the locale broadcast arrives.
        assertEquals(english, TimeUtils.formatDate(time));
        LocaleChangeReceiver receiver = LocaleChangeReceiver.getInstance();
        receiver.register(app);
        try {
            broadcast(Intent.ACTION_LOCALE_CHANGED);
        } finally {
            receiver.unregister(app);
        }
        // After the broadcast, the same instant formats differently under the German locale, and
        // albums get one refresh.
        assertNotEquals(english, TimeUtils.formatDate(time));
        assertEquals(1, events.size());
    }

    @Test
    public void durationsShowHoursOnlyFromOneHour() {
        // 65000 ms is 1 min 5 s, shown as "01:05". 3600000 ms reaches one hour and gains an hour
        // field: "1:00:00".
        assertEquals("01:05", TimeUtils.formatDuration(65_000));
        assertEquals("1:00:00", TimeUtils.formatDuration(3_600_000));
    }
}
