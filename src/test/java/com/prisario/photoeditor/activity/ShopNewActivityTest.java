/*
 * Exercises ShopNewActivity under Robolectric against a LocalFileServer, with the network pointed
 * at it through a system property. setUp also clears VersionChecker's cached answer and deletes
 * frame_1's archive and unzip folder, so every test starts with no frame on disk. The frame tests
 * seed savePath before opening the screen to show what binding does with an archive already
 * present: a valid one is unzipped, and an unreadable one leaves an empty folder that the next tap
 * removes. FRAME_URL together with savePath is the key that DownloadManager.getState reports on.
 */
package com.prisario.photoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.lb.library.AppContext;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.model.download.DownloadConfig;
import com.prisario.photoeditor.model.download.DownloadManager;
import com.prisario.photoeditor.view.collage.template.TemplateHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.network.HostRewriteInterceptor;
import app.version.VersionChecker;
import local.LocalFileServer;
import photo.camera.beauty.makeup.camera.R;

/**
 * The shop landing screen started by intent: it lists layouts, the first sticker group and one frame per type
 * from the local resource server; a frame downloads, unzips and opens the picker; a broken archive is dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopNewActivityTest {
    private static final String FRAME_URL = DownloadConfig.BASE_URL + "resource/frame/frame_1.zip";
    /**
     * savePath and unzipPath are only where the frame is expected to land. Each test resets them
     * in setUp, so results never depend on test order.
     */
    private final File savePath = new File(DownloadManager.baseDir + "/Frame/frame_1.zip");
    private final File unzipPath = new File(DownloadManager.baseDir + "/Frame/frame_1");
    private LocalFileServer server;

    @Before
    public void setUp() throws Exception {
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
        server = new LocalFileServer(new File("stubs/server-data"), 0, 0);
        System.setProperty(HostRewriteInterceptor.SERVER_PROPERTY, server.getBaseUrl());
        // VersionChecker keeps one answer per process and has no reset; an earlier test's "the app is old" would
        // turn the frame's version-checked download into the update prompt
        Field versionState = VersionChecker.class.getDeclaredField("state");
        versionState.setAccessible(true);
        // A null target writes the static field.
        versionState.setInt(null, 0);
        delete(savePath);
        delete(unzipPath);
    }

    @After
    public void tearDown() throws Exception {
        server.close();
        System.clearProperty(HostRewriteInterceptor.SERVER_PROPERTY);
    }

    /**
     * Deletes depth-first, because File.delete fails on a non-empty directory. listFiles returns
     * null for a plain file or a missing path, so the same call handles both. Failures are
     * ignored.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /**
     * Same polling helper as in the shop test: up to 10 s, idling the main looper every 10 ms, and
     * asserting at the end.
     */
    private static void await(BooleanSupplier done) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * setup() runs create, start and resume, so loading begins before this returns.
     */
    private static ShopNewActivity open() {
        return Robolectric.buildActivity(ShopNewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShopNewActivity.class)).setup().get();
    }

    /**
     * The fixed 1080x400 layout gives the list's visible items view holders, so positions can be
     * tapped.
     */
    private static RecyclerView laidOut(ShopNewActivity shop, int id) {
        RecyclerView list = shop.findViewById(id);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 400);
        return list;
    }

    private static RecyclerView frameRow(ShopNewActivity shop) throws Exception {
        RecyclerView frames = shop.findViewById(R.id.rv_frame_main);
        // One frame item is expected from the served data. The count is polled because the list is
        // filled asynchronously.
        await(() -> frames.getAdapter().getItemCount() == 1);
        return laidOut(shop, R.id.rv_frame_main);
    }

    @Test
    public void listsLayoutsStickersAndFrames() throws Exception {
        ShopNewActivity shop = open();
        RecyclerView layouts = shop.findViewById(R.id.rv_layout);
        // Before any type is chosen, the layout list shows every template.
        await(() -> layouts.getAdapter().getItemCount() == TemplateHelper.get().getAllTemplates().size());
        // the frame list arrives with FrameUpdateEvent once the frame list is loaded
        frameRow(shop);

        RecyclerView types = laidOut(shop, R.id.rv_main_type);
        // Tapping type position 2 must narrow the layout list to exactly the templates for count
        // 2.
        assertEquals(19, types.getAdapter().getItemCount());
        types.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(TemplateHelper.get().getTemplatesByCount(2).size(), layouts.getAdapter().getItemCount());

        // the sticker group, loaded with the resource config, opens its details
        await(() -> {
            // The tap is repeated inside the poll, because it only starts an activity once the
            // sticker group has loaded. peekNextStartedActivity leaves the intent in place for
            // getNextStartedActivity below.
            shop.findViewById(R.id.iv_sticker_2).performClick();
            return shadowOf(shop).peekNextStartedActivity() != null;
        });
        Intent details = shadowOf(shop).getNextStartedActivity();
        assertEquals(ShopDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("dots", details.<ResourceBean.GroupBean>getParcelableExtra("key_group_bean").getGroup_name());
    }

    @Test
    public void frameDownloadsUnzipsAndOpensThePicker() throws Exception {
        ShopNewActivity shop = open();
        RecyclerView frames = frameRow(shop);
        // The first tap downloads, and binding unzips. The archive holds its own frame_1 folder,
        // hence the nested path.
        frames.findViewHolderForAdapterPosition(0).itemView.performClick();
        await(() -> new File(unzipPath, "frame_1/frame.png").exists());
        // 3 is the state reported once the archive is downloaded and unzipped here.
        assertEquals(3, DownloadManager.getState(FRAME_URL, savePath.getPath()));

        // With the frame on disk, the same tap opens the photo picker instead of downloading.
        frames.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent picker = shadowOf(shop).getNextStartedActivity();
        assertEquals(PhotoSelectActivity.class.getName(), picker.getComponent().getClassName());
    }

    @Test
    public void brokenArchiveIsDroppedSoTheFrameDownloadsAgain() throws Exception {
        savePath.getParentFile().mkdirs();
        // Three bytes are not a zip archive. Writing them before the screen opens makes binding
        // find an archive that seems downloaded.
        Files.write(savePath.toPath(), new byte[]{1, 2, 3});
        ShopNewActivity shop = open();
        RecyclerView frames = frameRow(shop);
        // binding tried to unzip the downloaded file: nothing came out of it
        assertTrue(unzipPath.isDirectory());

        frames.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The empty unzip folder makes the tap start nothing and delete both paths. State 0 lets a
        // later tap download afresh.
        assertNull(shadowOf(shop).getNextStartedActivity());
        assertFalse(savePath.exists());
        assertFalse(unzipPath.exists());
        assertEquals(0, DownloadManager.getState(FRAME_URL, savePath.getPath()));
    }

    @Test
    public void archiveWithoutFolderEntriesUnzipsWhole() throws Exception {
        savePath.getParentFile().mkdirs();
        // The archive has only a file entry, with no entry for the frame_1/ folder, so unzipping
        // must create parent folders itself.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(savePath))) {
            zip.putNextEntry(new ZipEntry("frame_1/frame.png"));
            zip.write(new byte[]{1, 2, 3});
            zip.closeEntry();
        }
        ShopNewActivity shop = open();
        frameRow(shop);
        // binding unzipped the downloaded file, creating the folder that has no entry of its own
        assertTrue(new File(unzipPath, "frame_1/frame.png").exists());
    }
}
