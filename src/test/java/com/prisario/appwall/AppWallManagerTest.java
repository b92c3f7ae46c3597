/*
 * Serves a local folder with LocalFileServer and points HostRewriteInterceptor at it through a
 * system property, so that AppWallManager.init fetches that folder's data. The tests check two
 * results: the served gift config lands in AdPreferences, and openAppWall starts GiftActivity,
 * whose list shows the served gifts. loadFrom and oneGiftServer are public static so that
 * AdManagerTest can reuse them.
 */
package com.prisario.appwall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lb.library.AppContext;
import com.prisario.appwall.display.GiftActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.ads2.AdPreferences;
import app.network.HostRewriteInterceptor;
import local.LocalFileServer;
import observer.DataObservable;
import photo.camera.beauty.makeup.camera.R;

/**
 * The app wall's data from its server: the gift config stored, the gift list on the wall screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppWallManagerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Serves root (its appwall/ folder) and runs AppWallManager.init until the gift list has loaded.
     */
    public static void loadFrom(File root) throws Exception {
        // AppContext is set before AppWallManager.init, which is given the application context.
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
        // A one-element array, so the lambda can set the flag.
        boolean[] loaded = new boolean[1];
        DataObservable.OnDataChangedListener listener = () -> loaded[0] = true;
        // try-with-resources closes the server once loading has finished or failed.
        try (LocalFileServer server = new LocalFileServer(root, 0, 0)) {
            // The property is set before init, so the requests init makes go to the local server's
            // base URL.
            System.setProperty(HostRewriteInterceptor.SERVER_PROPERTY, server.getBaseUrl());
            AppWallManager.getInstance().addDataChangedListener(listener);
            AppWallManager.getInstance().init(RuntimeEnvironment.getApplication(), new AppWallOptions());
            // Polls for up to 500 × 20 ms = 10 s. Each round idles the main looper so that results
            // posted to it are delivered and the listener can fire.
            for (int i = 0; i < 500 && !loaded[0]; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            // The listener and the property are always removed, so a failed load does not affect
            // later tests.
            AppWallManager.getInstance().removeDataChangedListener(listener);
            System.clearProperty(HostRewriteInterceptor.SERVER_PROPERTY);
        }
        // The assert comes after cleanup, so a timeout still removes the listener and property
        // before the test fails.
        assertTrue(loaded[0]);
    }

    /** A served folder whose gift list holds one app that is not installed. */
    public static File oneGiftServer(File root) throws Exception {
        // mkdirs creates the appwall folder under the served root.
        File dir = new File(root, "appwall");
        dir.mkdirs();
        // A JSON array with one gift object giving packageName, title and detail. The title is
        // what the wall's row must show.
        Files.write(new File(dir, "gift_list.json").toPath(), ("[{\"packageName\":\"com.example.gift\","
                + "\"title\":\"Gift One\",\"detail\":\"A gift app\"}]").getBytes(StandardCharsets.UTF_8));
        return root;
    }

    /** The served empty gift list, so that later classes find no gift (AppWallManager outlives a test). */
    @After
    public void servedListForLaterClasses() throws Exception {
        loadFrom(new File("stubs/server-data"));
    }

    @Test
    public void servedGiftConfigIsStored() throws Exception {
        loadFrom(new File("stubs/server-data"));
        // The three expected values must match the config served from stubs/server-data.
        assertEquals(5, AdPreferences.getMaxClickCount());
        assertEquals(2, AdPreferences.getGiftDialogIntervalCount(-1));
        assertEquals(3, AdPreferences.getIntervalCount("main", "extra", 0));
    }

    @Test
    public void openAppWallShowsTheGiftList() throws Exception {
        loadFrom(oneGiftServer(folder.getRoot()));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // openAppWall only starts GiftActivity. The test builds that activity itself from the
        // recorded intent so it can inspect the list.
        AppWallManager.getInstance().openAppWall(activity);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(GiftActivity.class.getName(), started.getComponent().getClassName());
        GiftActivity wall = Robolectric.buildActivity(GiftActivity.class, started).setup().get();
        ListView list = wall.findViewById(R.id.appwall_list);
        // One served gift gives one row with its title bound to the item title view, and the empty
        // view is hidden.
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Gift One", ((TextView) row.findViewById(R.id.appwall_item_title)).getText().toString());
        assertEquals(View.GONE, wall.findViewById(R.id.appwall_empty).getVisibility());
    }
}
