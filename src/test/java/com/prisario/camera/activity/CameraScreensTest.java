/*
 * Drives the camera screen, the save screen and the photo and video beauty edits through their
 * Robolectric lifecycles, tapping their buttons and checking the screen or intent that follows.
 * Each test first opens a screen, either the camera through openCamera or an edit screen through
 * its static start method and the intent recorded on a plain launching activity. Because no GL or
 * camera thread runs, progress depends on the test pumping frames by hand: preview buffers,
 * onDrawFrame calls and onRenderAfter results, repeated inside waitFor until the expected state
 * appears. Singletons such as FuPreferences and BeautyDataHelper carry state between tests, so any
 * change a test makes to them is undone in a finally block.
 */
package com.prisario.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.camera.activity.base.App;
import com.prisario.camera.activity.camera.adapter.BaseFuAdapter;
import com.prisario.camera.activity.camera.popup.PopupCameraMore;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.util.MediaFileUtils;
import com.prisario.photoeditor.activity.PhotoEditorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.beauty.BeautyDataHelper;
import app.makeup.MakeupItem;
import app.music.MusicTimeController;
import app.network.HostRewriteInterceptor;
import app.controller.FilterController;
import app.camera.common.FuPreferences;
import app.storage.ExternalStorage;
import frame.DetectResult;
import frame.RenderContext;
import local.LocalFileServer;
import model.Bundle2;
import render.RenderListener;
import photo.camera.beauty.makeup.camera.R;

/**
 * The camera screen, its save screen and the beauty edit screens, started as the app starts them. GL does not run under
 * Robolectric, so each test hands the screen's render listener the frame the engine stand-in would report.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = App.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraScreensTest {
    private Application app;

    @Before
    public void started() {
        app = RuntimeEnvironment.getApplication();
        // Both cameras are registered fresh before every test, since clearCameraInfo empties the
        // shadow's list; index 0 faces back and index 1 faces front with a 270 degree orientation,
        // so a switch has a second camera to go to.
        StartState.started(app);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ShadowCamera.clearCameraInfo();
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
    }

    /**
     * Polls a condition: it is checked once up front, then up to 100 more times, each round
     * sleeping 30 ms of real time and advancing the main looper by 100 ms. That caps the wait near
     * 3 s of wall time and 10 s of looper time; if the condition still fails the assertion ends
     * the test.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        boolean met = done.getAsBoolean();
        for (int i = 0; i < 100 && !met; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            met = done.getAsBoolean();
        }
        assertTrue(met);
    }

    /** One rendered frame of the given size, as the engine stand-in hands it back (its texture passed through). */
    private static void frame(RenderListener listener) {
        // 360 by 480 matches the surface size openCamera hands the renderer, so the listener sees
        // one consistent size.
        listener.onSurfaceChanged(360, 480);
        listener.onRenderAfter(new DetectResult(new DetectResult.ImageInfo(360, 480, 1)), new RenderContext());
    }

    private ActivityFuCamera openCamera(int startFor) {
        Intent intent = new Intent(app, ActivityFuCamera.class).putExtra(ActivityFuCamera.KEY_START_FOR, startFor);
        ActivityFuCamera camera = Robolectric.buildActivity(ActivityFuCamera.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // No GL thread runs here: the renderer gets the surface as that thread would hand it, the camera its first frame.
        camera.getCameraRenderer().onSurfaceCreated(null, null);
        camera.getCameraRenderer().onSurfaceChanged(null, 360, 480);
        // Reads the private field named camera by reflection to reach the platform Camera, because
        // only its shadow can push preview bytes into the preview callback.
        Camera device = ReflectionHelpers.getField(camera.getCustomCamera(), "camera");
        // The buffer size is width times height times 3/2, the size of one NV21 preview frame; a
        // 640 by 480 preview, for example, needs 460,800 bytes.
        shadowOf(device).invokePreviewCallback(new byte[camera.getCustomCamera().getPreviewWidth() * camera.getCustomCamera().getPreviewHeight() * 3 / 2]);
        return camera;
    }

    /** Taps the shutter; camera frames go through the renderer's draw until the camera opens the save screen; returns that intent. */
    private Intent shoot(ActivityFuCamera camera) throws InterruptedException {
        camera.findViewById(R.id.fu_base_take_pic).performClick();
        Camera device = ReflectionHelpers.getField(camera.getCustomCamera(), "camera");
        // A one-element array holds the result because the lambda can only capture effectively
        // final locals.
        Intent[] next = new Intent[1];
        waitFor(() -> {
            // Each round pushes a new preview frame before drawing, so the renderer always has a
            // camera frame to work on while the capture is pending.
            shadowOf(device).invokePreviewCallback(new byte[camera.getCustomCamera().getPreviewWidth() * camera.getCustomCamera().getPreviewHeight() * 3 / 2]);
            camera.getCameraRenderer().onDrawFrame(null);
            // getNextStartedActivity removes the intent it returns, so a non-null value here is
            // the first activity started since the shutter tap.
            next[0] = shadowOf(camera).getNextStartedActivity();
            return next[0] != null;
        });
        return next[0];
    }

    private ImageEntity photo() throws Exception {
        File file = new File(ExternalStorage.getSavePath(), "edit_me.jpg");
        // mkdirs creates the save directory if it is missing, since FileOutputStream does not
        // create parent folders.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(360, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The entity is given the same 360 by 480 size as the blank JPEG written just above.
        return MediaFileUtils.createImageEntity(file.getPath(), 1, 360, 480, 0);
    }

    @Test
    public void shootOpensTheSaveScreen() throws InterruptedException {
        Intent save = shoot(openCamera(0));
        assertEquals(FUSaveActivity.class.getName(), save.getComponent().getClassName());
    }

    @Test
    public void topControlsAndMorePopupSwitchCameraFlashRatioTimerGrid() throws InterruptedException {
        ActivityFuCamera camera = openCamera(0);
        // The facing is read before the tap so the wait below can detect the flip in either
        // direction.
        boolean front = camera.getCustomCamera().isFrontCamera();
        camera.findViewById(R.id.camera_switch).performClick();
        // The record helper is read by reflection as the RenderListener, so that frames handed to
        // it reach the code that finishes the camera switch.
        RenderListener frames = ReflectionHelpers.getField(camera, "mCameraRecordHelper");
        waitFor(() -> {
            frame(frames);
            // Both conditions are needed: the facing flips first, and the surface being prepared
            // again shows the new camera is in use.
            return camera.getCustomCamera().isFrontCamera() != front && camera.isSurfaceViewPrepared();
        });

        int ratio = FuPreferences.getInstance().getInt("resize", 0);
        camera.findViewById(R.id.camera_resize).performClick();
        waitFor(() -> {
            frame(frames);
            return FuPreferences.getInstance().getInt("resize", 0) != ratio;
        });

        camera.findViewById(R.id.camera_more).performClick();
        PopupWindow more = shadowOf(app).getLatestPopupWindow();
        assertNotNull(more);
        View popup = more.getContentView();
        // The key follows the camera in use after the switch above, "flash" for the front camera
        // and "torch" for the back, with 2 returned when unset; the same expression after the tap
        // must give a different value.
        int flash = FuPreferences.getInstance().getInt(camera.getCustomCamera().isFrontCamera() ? "flash" : "torch", 2);
        popup.findViewById(R.id.camera_flash).performClick();
        assertNotEquals(flash, FuPreferences.getInstance().getInt(camera.getCustomCamera().isFrontCamera() ? "flash" : "torch", 2));
        popup.findViewById(R.id.camera_timer).performClick();
        // A single tap on the timer button is expected to leave the "timer" preference at 1.
        assertEquals(1, FuPreferences.getInstance().getInt("timer", 0));
        popup.findViewById(R.id.camera_grid_line).performClick();
        // The grid overlay on the camera screen is judged by its alpha, which must be exactly 1
        // after the grid button is tapped.
        assertEquals(1f, camera.findViewById(R.id.fu_base_grid_line).getAlpha(), 0f);
    }

    /** A music effect that is no longer in the list: the more popup's music button steps on to the first effect. */
    @Test
    public void musicButtonStepsOnFromAnUnlistedEffect() {
        ActivityFuCamera camera = openCamera(0);
        // The config names a bundle path the effect list does not contain, which is the case the
        // music button has to step on from.
        BeautyDataHelper.getInstance().setCameraConfig(new MusicTimeController(new Bundle2("musicfilter/retired.bundle")));
        try {
            // The popup is built directly and its private content view read by reflection, so the
            // button is tapped without showing the window.
            View popup = ReflectionHelpers.getField(new PopupCameraMore(camera), "mContentView");
            View music = popup.findViewById(R.id.camera_music_effect);
            music.performClick();
            assertEquals(1, music.getTag());
        } finally {
            // BeautyDataHelper is a singleton, so the config is cleared even on failure to keep it
            // from leaking into later tests.
            BeautyDataHelper.getInstance().setCameraConfig(null);
        }
    }

    @Test
    public void choosingAFilterInItsPanelAppliesIt() {
        ActivityFuCamera camera = openCamera(0);
        camera.findViewById(R.id.camera_filter).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView filters = camera.findViewById(R.id.filter_recycler);
        // A forced measure and layout makes the RecyclerView bind its item views; without it
        // findViewHolderForAdapterPosition below would return null.
        filters.measure(0, 0);
        filters.layout(0, 0, 1080, 300);
        // Slot 0's controller is fetched before the tap and compared afterwards with the adapter
        // item at position 2, which is the item tapped.
        FilterController filter = BeautyDataHelper.getInstance().getSlotStyle(0);
        Object chosen = ((BaseFuAdapter<?, ?>) filters.getAdapter()).getItems().get(2);
        filters.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(chosen, filter.getCurrentFilter());
    }

    @Test
    public void aStyleLookThatNeedsADownloadAppliesOnceDownloaded() throws Exception {
        try (LocalFileServer server = new LocalFileServer(new File("stubs/server-data"), 0, 0)) {
            // The system property points HostRewriteInterceptor at the local server's base URL, so
            // the download is served from the stubs/server-data folder.
            System.setProperty(HostRewriteInterceptor.SERVER_PROPERTY, server.getBaseUrl());
            ActivityFuCamera camera = openCamera(0);
            camera.findViewById(R.id.camera_style).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            RecyclerView styles = camera.findViewById(R.id.style_recycler);
            List<MakeupItem> items = ((BaseFuAdapter<MakeupItem, ?>) styles.getAdapter()).getItems();
            int hongfeng = 0;
            while (!"hongfeng".equals(items.get(hongfeng).getKey())) hongfeng++;
            // The list scrolls to the item before the forced layout so a view holder exists for
            // that position and can be clicked.
            styles.scrollToPosition(hongfeng);
            styles.measure(0, 0);
            styles.layout(0, 0, 1080, 300);
            styles.findViewHolderForAdapterPosition(hongfeng).itemView.performClick();
            // Waits until the download has finished and slot 0's current item carries the tapped
            // key.
            waitFor(() -> "hongfeng".equals(BeautyDataHelper.getInstance().getSlotFilter(0).getCurrentItem().getKey()));
        } finally {
            System.clearProperty(HostRewriteInterceptor.SERVER_PROPERTY);
        }
    }

    @Test
    public void saveScreenSavesTheShotAndCloses() throws Exception {
        Intent save = shoot(openCamera(0));
        FUSaveActivity screen = Robolectric.buildActivity(FUSaveActivity.class, save).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The directory must exist because File.list returns null for a missing directory, and the
        // count below would then throw.
        new File(ExternalStorage.getSavePath()).mkdirs();
        int before = new File(ExternalStorage.getSavePath()).list().length;
        screen.findViewById(R.id.camera_save_download).performClick();
        waitFor(() -> {
            // Each round hands the save screen one render result, the point at which it can write
            // the picture, until it finishes itself.
            screen.onRenderAfter(new DetectResult(new DetectResult.ImageInfo(360, 480, 1)), new RenderContext());
            return screen.isFinishing();
        });
        // A file count above the one taken before the tap shows the shot was written.
        assertTrue(new File(ExternalStorage.getSavePath()).list().length > before);
    }

    @Test
    public void beautyEditOfAPhotoGoesToTheEditor() throws Exception {
        Activity gallery = Robolectric.buildActivity(Activity.class).setup().get();
        // start records its intent on the launching activity's shadow, and that intent is then
        // used to build the edit screen as the app would.
        FUEditActivity.start(gallery, photo());
        FUEditActivity edit = Robolectric.buildActivity(FUEditActivity.class, shadowOf(gallery).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        edit.findViewById(R.id.fu_edit_edit).performClick();
        Intent[] next = new Intent[1];
        waitFor(() -> {
            // Render results are fed until the editor intent is started, since the tap alone does
            // not start it.
            edit.onRenderAfter(new DetectResult(new DetectResult.ImageInfo(360, 480, 1)), new RenderContext());
            next[0] = shadowOf(edit).getNextStartedActivity();
            return next[0] != null;
        });
        assertEquals(PhotoEditorActivity.class.getName(), next[0].getComponent().getClassName());
    }

    @Test
    public void beautyEditStyleButtonOpensTheStylePanel() throws Exception {
        Activity gallery = Robolectric.buildActivity(Activity.class).setup().get();
        FUEditActivity.start(gallery, photo());
        FUEditActivity edit = Robolectric.buildActivity(FUEditActivity.class, shadowOf(gallery).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        edit.findViewById(R.id.fu_edit_style).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotNull(edit.findViewById(R.id.style_recycler));
    }

    @Test
    public void videoEditRecordsTheVideoAndSavesIt() throws Exception {
        File video = new File(ExternalStorage.getSavePath(), "clip.mp4");
        video.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(video)) {
            // The clip is 1024 zero bytes; only a file at that path is needed for the edit screen
            // to open.
            out.write(new byte[1024]);
        }
        Activity gallery = Robolectric.buildActivity(Activity.class).setup().get();
        FUVideoEditActivity.start(gallery, MediaFileUtils.createImageEntity(video.getPath(), 3, 360, 480, 1000));
        FUVideoEditActivity edit = Robolectric.buildActivity(FUVideoEditActivity.class, shadowOf(gallery).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A first render result before saving gives the screen a frame to start from.
        edit.onRenderAfter(new DetectResult(new DetectResult.ImageInfo(360, 480, 1)), new RenderContext());
        int before = new File(ExternalStorage.getSavePath()).list().length;
        edit.findViewById(R.id.fu_edit_save).performClick();
        edit.onRenderAfter(new DetectResult(new DetectResult.ImageInfo(360, 480, 1)), new RenderContext());
        // onStopRecord(true) is called by hand to end the recording, after which the saved file
        // and its success toast are awaited together.
        edit.onStopRecord(true);
        waitFor(() -> new File(ExternalStorage.getSavePath()).list().length > before
                && ShadowToast.showedToast(edit.getString(R.string.save_video_success)));
    }
}
