/*
 * Drives the shop flow under Robolectric against a LocalFileServer that serves the files under
 * stubs/server-data. setUp starts the server and publishes its base URL through a system property,
 * and tearDown undoes both so no later test sees them. The test starts ShopActivity from a bare
 * host activity and waits for the list. It taps a group and builds the details screen from the
 * intent the shop recorded. It downloads and uses the group, then hands the details result back to
 * the shop by hand, because Robolectric delivers no activity results by itself. await drives the
 * main looper while background work finishes.
 */
package com.prisario.photoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.lb.library.AppContext;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.model.download.ButtonProgressView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.function.BooleanSupplier;

import app.network.HostRewriteInterceptor;
import app.resources.ResourceIds;
import local.LocalFileServer;
import photo.camera.beauty.makeup.camera.R;

/**
 * The shop opened by a background menu (module 0, background page): it lists the groups of the local resource
 * server, a group's details screen downloads it, and using it returns the group to the menu.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopActivityTest {
    private LocalFileServer server;

    @Before
    public void setUp() throws Exception {
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
        server = new LocalFileServer(new File("stubs/server-data"), 0, 0);
        // The property is set after the server has started, because only then is its base URL
        // known. It must be in place before any activity makes a request.
        System.setProperty(HostRewriteInterceptor.SERVER_PROPERTY, server.getBaseUrl());
    }

    @After
    public void tearDown() throws Exception {
        server.close();
        System.clearProperty(HostRewriteInterceptor.SERVER_PROPERTY);
    }

    /**
     * Polls for up to 10 seconds, running queued main-looper tasks and sleeping 10 ms each round
     * so background threads can progress. The final assertion checks the condition once more, so
     * it fails the test on timeout but passes a condition met right at the deadline.
     */
    private static void await(BooleanSupplier done) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void listsDownloadsAndUsesABackgroundGroup() throws Exception {
        Activity menuHost = Robolectric.buildActivity(Activity.class).setup().get();
        // Under Robolectric this starts nothing. The shadow only records the intent, which is then
        // taken and built into a real ShopActivity.
        ShopActivity.openActivity(menuHost, 0, ShopActivity.PAGER_BACKGROUND, false, 34);
        Intent shopIntent = shadowOf(menuHost).getNextStartedActivity();
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class, shopIntent).setup().get();

        RecyclerView list = shop.findViewById(ResourceIds.recycler_view);
        // The served data holds two groups. The adapter may appear late, so it is null-checked on
        // each poll.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // A RecyclerView creates view holders only after measure and layout. Without them,
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Position 1 is the second group, which the next lines expect to be "sky".
        list.findViewHolderForAdapterPosition(1).itemView.performClick();

        Intent detailsIntent = shadowOf(shop).getNextStartedActivity();
        ResourceBean.GroupBean group = detailsIntent.getParcelableExtra("key_group_bean");
        assertEquals("sky", group.getGroup_name());
        ShopDetailsActivity details = Robolectric.buildActivity(ShopDetailsActivity.class, detailsIntent).setup().get();
        ButtonProgressView button = details.findViewById(R.id.progressView);
        // State 0 means not downloaded. The first click starts the download, state 2 is what the
        // screen reaches once it finishes, and a click in that state uses the group.
        assertEquals(0, button.getState());
        button.performClick();
        await(() -> button.getState() == 2);
        button.performClick();

        Intent used = shadowOf(details).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
        assertEquals("sky", used.getStringExtra("key_use_group"));

        // Hands the details result to the shop by hand. The shop must then finish and pass
        // key_use_group on to its own caller.
        shadowOf(shop).receiveResult(detailsIntent, Activity.RESULT_OK, used);
        assertTrue(shop.isFinishing());
        assertNotNull(shadowOf(shop).getResultIntent());
        assertEquals("sky", shadowOf(shop).getResultIntent().getStringExtra("key_use_group"));
    }
}
