/*
 * Opens the camera home activity and taps each of its tiles, checking the intent each one starts:
 * its target class and, for camera and picker tiles, the mode or home type it carries. tap
 * advances the main looper, clicks the view and takes the next started intent, asserting one
 * exists and naming the resource entry if not. The template test also serves a template zip from a
 * local server over a temporary folder and waits for its download and unzip before the second tap.
 */
package com.prisario.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lb.library.KeyValueStore;
import com.prisario.camera.activity.base.App;
import com.prisario.face.entity.StickerItem;
import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.activity.TemplateActivity;
import com.prisario.photoeditor.entity.TemplateBean;
import com.prisario.photoeditor.manager.AppConfig;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.manager.params.PosterParams;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import app.network.HostRewriteInterceptor;
import app.onlineconfig.OnlineConfig;
import local.LocalFileServer;

import photo.camera.beauty.makeup.camera.R;

/** Each tile of the camera home opens what it opens (ads never fill, so gated tiles go on at once). */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = App.class)
public class HomeScreenTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private MainActivity home;

    @Before
    public void startHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Each test starts from a new home activity built after the process state is reset and
        // marked started.
        StartState.freshProcess();
        StartState.started(app);
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private Intent tap(int id) {
        // The looper is advanced first so delayed setup work on the home screen has run before the
        // click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        home.findViewById(id).performClick();
        // getNextStartedActivity removes the intent it returns, so each tap sees only the activity
        // it started itself.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertNotNull("tile " + home.getResources().getResourceEntryName(id) + " opened nothing", next);
        return next;
    }

    @Test
    public void cameraTilesOpenTheCameraInTheirMode() {
        // Each pair holds a tile id and the KEY_START_FOR value its camera intent must carry.
        int[][] tiles = {{R.id.main_floating_action_bar, 0}, {R.id.main_sticker_btn, 3}, {R.id.main_watermark_btn, 9},
                {R.id.main_beauty_btn, 10}, {R.id.main_filter_btn, 11}, {R.id.main_makeup_btn, 12},
                {R.id.main_style_btn, 13}, {R.id.main_camera_video_btn, 14}, {R.id.main_custom_btn, 15}};
        for (int[] tile : tiles) {
            Intent next = tap(tile[0]);
            assertEquals(ActivityFuCamera.class.getName(), next.getComponent().getClassName());
            // -1 is returned when the extra is missing, so a tile that leaves it out fails here.
            assertEquals(tile[1], next.getIntExtra(ActivityFuCamera.KEY_START_FOR, -1));
        }
        // The banner is checked only for its target class, not for its start mode.
        assertEquals(ActivityFuCamera.class.getName(), tap(R.id.main_banner).getComponent().getClassName());
    }

    @Test
    public void gallerySettingsAndVideoTilesOpenTheirScreens() {
        assertEquals(com.prisario.gallery.activity.MainActivity.class.getName(), tap(R.id.main_gallery_btn).getComponent().getClassName());
        assertEquals(FUSettingsActivity.class.getName(), tap(R.id.main_setting_btn).getComponent().getClassName());
        Intent video = tap(R.id.main_video_btn);
        assertEquals(VideoSelectActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(VideoSelectActivity.TYPE_VIDEO, video.getIntExtra("type", -1));
    }

    @Test
    public void editorTilesOpenThePhotoPickerForTheirEditor() {
        // Each pair holds a tile id and the home type expected in the picker's PhotoSelectParams.
        int[][] tiles = {{R.id.main_beautify_btn, 10}, {R.id.main_editor_btn, 0}, {R.id.main_collage_btn, 1},
                {R.id.main_freestyle_btn, 2}, {R.id.main_pic_sew, 3}, {R.id.main_multi_fit, 4}};
        for (int[] tile : tiles) {
            Intent next = tap(tile[0]);
            assertEquals(PhotoSelectActivity.class.getName(), next.getComponent().getClassName());
            PhotoSelectParams params = next.getParcelableExtra(PhotoSelectActivity.KEY_PARAMS);
            assertEquals(tile[1], params.getHomeType());
        }
        assertEquals(TemplateActivity.class.getName(), tap(R.id.main_templates_btn).getComponent().getClassName());
        // The template next button opens the same TemplateActivity as the templates tile.
        assertEquals(TemplateActivity.class.getName(), tap(R.id.template_next_btn).getComponent().getClassName());
    }

    @Test
    public void randomRowsAreFilledAndOpenTheCameraWithTheItem() {
        for (int id : new int[]{R.id.style_1, R.id.filter_1, R.id.makeup_1}) {
            // Each random row must already hold an item in its tag once setup has finished.
            assertNotNull(home.findViewById(id).getTag());
        }
        Intent next = tap(R.id.filter_1);
        assertEquals(11, next.getIntExtra(ActivityFuCamera.KEY_START_FOR, -1));
    }

    @Test
    public void stickerRowShowsFourStickersAndOpensTheCameraWithOne() throws InterruptedException {
        int[] ids = {R.id.sticker_1, R.id.sticker_2, R.id.sticker_3, R.id.sticker_4};
        // Polls up to 100 times, sleeping 30 ms and running queued main-looper tasks, until the
        // fourth sticker has its tag; the fourth is checked as a sign that the row is filled.
        for (int i = 0; i < 100 && home.findViewById(R.id.sticker_4).getTag() == null; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Set<Object> shown = new HashSet<>();
        for (int id : ids) {
            shown.add(((StickerItem) home.findViewById(id).getTag()).getBundleName());
        }
        // Four different bundle names show the row holds four distinct stickers and no repeats.
        assertEquals(4, shown.size());
        Object sticker = home.findViewById(R.id.sticker_2).getTag();
        assertEquals(3, tap(R.id.sticker_2).getIntExtra(ActivityFuCamera.KEY_START_FOR, -1));
        // The tapped sticker's tag must be stored under KEY_START_FOR_EFFECT, where the camera
        // reads the effect to start with.
        assertEquals(sticker, KeyValueStore.get(ActivityFuCamera.KEY_START_FOR_EFFECT, true));
    }

    @Test
    public void templatesButtonListsTheCatalogueWhoseCardsDownloadThenOpenTheirTemplate() throws Exception {
        // the first template of whichever catalogue is current (an earlier test may have loaded another) is served
        TemplateBean.Template first = OnlineConfig.parseTemplate().getTemplates().get(0);
        // The zip is placed at the template's own relative path under the temporary folder, and
        // mkdirs creates its nested folders before copying.
        File zip = new File(folder.getRoot(), first.getTemplate());
        zip.getParentFile().mkdirs();
        Files.copy(new File("stubs/server-data/template/template_1.zip").toPath(), zip.toPath());
        // VersionChecker keeps one answer per process and has no reset (see ShopNewActivityTest)
        java.lang.reflect.Field versionState = app.version.VersionChecker.class.getDeclaredField("state");
        versionState.setAccessible(true);
        // The target is null because state is a static field.
        versionState.setInt(null, 0);
        LocalFileServer server = new LocalFileServer(folder.getRoot(), 0, 0);
        System.setProperty(HostRewriteInterceptor.SERVER_PROPERTY, server.getBaseUrl());
        try {
            TemplateActivity list = Robolectric.buildActivity(TemplateActivity.class, tap(R.id.main_templates_btn)).setup().get();
            // The card list is the first child of the activity's content view.
            RecyclerView cards = (RecyclerView) ((ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0);
            assertEquals(OnlineConfig.parseTemplate().getTemplates().size(), cards.getAdapter().getItemCount());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            cards.getChildAt(0).performClick();
            // The first tap starts the download; the loop advances the looper for up to 10 s of
            // real time until the unzip path exists.
            for (long end = System.currentTimeMillis() + 10000; !new File(first.getUnzipPath()).exists() && System.currentTimeMillis() < end; ) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(10);
            }
            // Once the template is unzipped, a second tap on the same card opens it.
            cards.getChildAt(0).performClick();
            Intent next = shadowOf(list).getNextStartedActivity();
            assertEquals(TemplateActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(first.getUnzipPath(), ((PosterParams) next.getParcelableExtra(AppConfig.KEY_PARAMS)).getTemplate().getUnzipPath());
        } finally {
            server.close();
            System.clearProperty(HostRewriteInterceptor.SERVER_PROPERTY);
        }
    }
}
