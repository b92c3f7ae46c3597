/*
 * Checks that AppWallView drives its gift-count badge from the app-wall data. Loaded from a
 * one-gift server folder, the badge is visible and shows "1"; reloading from an empty served list
 * makes it invisible while the view is attached. The data is loaded through AppWallManagerTest's
 * helpers.
 */
package com.prisario.camera.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.prisario.appwall.AppWallCountView;
import com.prisario.appwall.AppWallManagerTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import photo.camera.beauty.makeup.camera.R;

/**
 * The camera's gift button shows the new-app count and hides the badge at 0.
 */
@RunWith(RobolectricTestRunner.class)
public class AppWallViewTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void badgeShowsNewAppCountAndHidesAtZero() throws Exception {
        AppWallManagerTest.loadFrom(AppWallManagerTest.oneGiftServer(folder.getRoot()));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppWallView view = new AppWallView(activity, null);
        AppWallCountView badge = new AppWallCountView(activity, null);
        // The badge must carry main_gift_count because the view looks it up by that id;
        // onFinishInflate is called by hand since nothing here is inflated.
        badge.setId(R.id.main_gift_count);
        view.addView(badge);
        view.onFinishInflate();
        // The view is attached to a window before the reload, so the update reaches it as a live
        // view.
        activity.setContentView(view);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());

        // The served list is empty: the change reaches the attached view.
        AppWallManagerTest.loadFrom(new File("stubs/server-data"));
        // INVISIBLE rather than GONE: the badge keeps its space when the count is 0.
        assertEquals(View.INVISIBLE, badge.getVisibility());
    }
}
