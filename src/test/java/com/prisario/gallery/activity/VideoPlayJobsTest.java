/*
 * Robolectric tests that drive the video player screens the way the app reaches them. setUp clears
 * two singletons by reflection and writes a 16-byte clip file. It tells the shadow media player
 * that the clip lasts 10000 ms and builds the clip's ImageEntity. openFromPreview loads that
 * entity into PlaybackController as a one-item playlist and starts VideoPlayActivity from the
 * intent that open records. Each test then clicks overlay controls and idles the main looper so
 * posted work runs. It checks the shared PlaybackController state or whether the screen is
 * finishing.
 */
package com.prisario.gallery.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.lb.library.AppContext;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.module.video.play.floating.FloatWindowPermissionChecker;
import com.prisario.gallery.module.video.play.view.SurfaceOverlayView;
import com.prisario.gallery.util.MediaFileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import photo.camera.beauty.makeup.camera.R;
import playback.PlaybackController;

/** The player screen as the preview opens it: play, pause, seek, speed, back twice, and the floating window with and without its permission. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayJobsTest {
    private Application app;
    private ImageEntity video;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppContext.getInstance().init(app);
        skin.ThemeManager.getInstance().setTheme(new ui.CameraTheme(), true);
        // Each entry is "class#field", and the static field is set to null so getInstance builds a
        // fresh object. Without this, a controller or brightness manager would carry the previous
        // test's playlist, speed or surface into this one.
        for (String name : new String[]{"playback.PlaybackController#instance", "videoplay.BrightnessManager#sInstance"}) {
            java.lang.reflect.Field f = Class.forName(name.split("#")[0]).getDeclaredField(name.split("#")[1]);
            f.setAccessible(true);
            f.set(null, null);
        }
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        dir.mkdirs();
        File file = new File(dir, "clip.mp4");
        // The file only has to exist at a real path, because the shadow player never reads its
        // bytes.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[16]);
        }
        // The shadow player decodes nothing, so it needs MediaInfo registered under this exact
        // path. Here that is a 10000 ms duration with a 0 ms prepare delay. Without it, preparing
        // the source would not give a playable clip.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(10000, 0));
        // The duration passed here matches the 10000 ms registered with the shadow player.
        video = MediaFileUtils.createImageEntity(file.getAbsolutePath(), 3, 640, 360, 10000);
        // The pending flag is static, so it is cleared here. The permission test can then only
        // pass if its own click sets the flag.
        FloatWindowPermissionChecker.setRequestPending(false);
    }

    /** What the preview's play button does, then the screen it starts. */
    private VideoPlayActivity openFromPreview() {
        // The playlist must be set before open, because the screen plays whatever the controller
        // holds rather than anything in the intent.
        PlaybackController.getInstance().setPlayList(Collections.singletonList(video), video, 0);
        VideoPlayActivity.open(app, true);
        // Under Robolectric, open only records the start intent. The activity is built from that
        // same intent so any extras open adds reach it.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), started.getComponent().getClassName());
        VideoPlayActivity activity = Robolectric.buildActivity(VideoPlayActivity.class, started).setup().get();
        // Playback start is posted rather than run inline, so the looper is drained before
        // isPlaying is checked.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void playsFromThePreviewThenPausesSeeksChangesSpeedAndLeavesOnTheSecondBack() {
        VideoPlayActivity activity = openFromPreview();
        PlaybackController player = PlaybackController.getInstance();
        // Opening from the preview starts playback with no further input.
        assertTrue(player.isPlaying());

        activity.findViewById(R.id.video_overlay_play).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(player.isPlaying());

        SurfaceOverlayView surface = activity.findViewById(R.id.surface_overlay_view);
        int before = player.getCurrentPosition();
        // The gesture has to run as start, scroll, end in that order. The assertion below expects
        // this one scroll to move the position exactly 6000 ms past where the pause left it,
        // within the 10000 ms clip.
        activity.mOverlayController.onGestureStart();
        activity.mOverlayController.onScroll(surface, 2, 0.1f);
        activity.mOverlayController.onGestureEnd();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before + 6000, player.getCurrentPosition());

        // The speed panel has to be opened first, so that tv_speed3 belongs to a shown panel. Its
        // click is expected to set 2.0x.
        activity.findViewById(R.id.video_overlay_speed).performClick();
        View speed3 = activity.findViewById(R.id.tv_speed3);
        speed3.performClick();
        assertEquals(2.0f, player.getSpeed(), 0.001f);

        // The first two presses must leave the screen open; only the third one finishes it.
        activity.onBackPressed();
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void floatingWindowTakesOverPlaybackAndClosesTheScreen() {
        // With overlay drawing allowed, the float click goes straight to the floating window with
        // no settings detour.
        ShadowSettings.setCanDrawOverlays(true);
        VideoPlayActivity activity = openFromPreview();

        activity.findViewById(R.id.video_overlay_float).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The surface type moves from the 1 that stays in place without permission to 2. Playback
        // keeps running across the hand-off.
        assertEquals(2, PlaybackController.getInstance().getDisplaySurface().getType());
        assertTrue(PlaybackController.getInstance().isPlaying());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void floatingWindowWithoutPermissionAsksForItFirst() {
        // With overlay drawing denied, the float click has to ask for the permission before
        // anything else.
        ShadowSettings.setCanDrawOverlays(false);
        VideoPlayActivity activity = openFromPreview();

        activity.findViewById(R.id.video_overlay_float).performClick();

        // The request is the system overlay-permission settings intent, and the static pending
        // flag records that it is in flight. The surface type stays at 1, so playback has not
        // moved.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, next.getAction());
        assertTrue(FloatWindowPermissionChecker.isRequestPending());
        assertEquals(1, PlaybackController.getInstance().getDisplaySurface().getType());
    }
    @Test
    public void theCameraSaveScreenOpensTheOldPlayerWhoseTitleFollowsTheControls() {
        // A bare Activity launches the older player, because openVideo only needs a screen that
        // can start activities.
        android.app.Activity camera = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        OldVideoPlayActivity.openVideo(camera, video);
        Intent started = shadowOf(camera).getNextStartedActivity();
        OldVideoPlayActivity activity = Robolectric.buildActivity(OldVideoPlayActivity.class, started).setup().get();

        android.widget.TextView title = activity.findViewById(R.id.title_play);
        // The title shows the clip's file name taken from the entity's path.
        assertEquals("clip.mp4", title.getText().toString());
        View titleBar = activity.findViewById(R.id.title_layout);
        // The title bar starts INVISIBLE rather than GONE, and show() reveals it.
        assertEquals(View.INVISIBLE, titleBar.getVisibility());
        activity.show();
        assertEquals(View.VISIBLE, titleBar.getVisibility());
    }
}
