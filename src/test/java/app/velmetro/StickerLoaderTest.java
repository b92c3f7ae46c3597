/*
 * Writes a version JSON and an XML catalogue into a temporary folder served by LocalFileServer,
 * and routes requests there through the HostRewriteInterceptor property. It then calls
 * StickerLoader.loadCategories and collects every LoadResult it delivers. Two results are
 * expected, one with from 0 (the bundled asset) and one with from 2 (the server), ordered by that
 * field before checking.
 */
package app.velmetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lb.library.AppContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.config.LoadResult;
import app.network.HostRewriteInterceptor;
import effect.StickerGroup;
import local.LocalFileServer;

/**
 * The camera's sticker categories: first from the bundled catalogue, then from the server's newer one.
 */
@RunWith(RobolectricTestRunner.class)
public class StickerLoaderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private LocalFileServer server;

    @Before
    public void setUp() throws Exception {
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
        server = new LocalFileServer(folder.getRoot(), 0, 0);
        // This is set before loading so the loader's requests reach the local server; tearDown
        // clears it after closing the server.
        System.setProperty(HostRewriteInterceptor.SERVER_PROPERTY, server.getBaseUrl());
    }

    @After
    public void tearDown() throws Exception {
        server.close();
        System.clearProperty(HostRewriteInterceptor.SERVER_PROPERTY);
    }

    /**
     * Flattens a result into its group names in catalogue order.
     */
    private static List<String> names(LoadResult<StickerGroupList> result) {
        List<String> names = new ArrayList<>();
        for (StickerGroup group : result.getValue().getGroups()) {
            names.add(group.getName());
        }
        return names;
    }

    @Test
    public void categoriesComeFromTheAssetThenTheServersNewerCatalogue() throws Exception {
        // Both files sit directly at the server root, under the names the loader requests.
        Files.write(new File(folder.getRoot(), "camera_sweet_makeup_version_v3.json").toPath(),
                "{\"code\":\"200\",\"interval\":\"24\",\"minAppVersion\":\"0\"}".getBytes(StandardCharsets.UTF_8));
        // The root's server, bundlePath and imagePath attributes build item urls: server, then
        // imagePath, then the item name gives the image url asserted at the end.
        Files.write(new File(folder.getRoot(), "camera_sweet_makeup_config_v3.xml").toPath(),
                ("<root server=\"https://cdn.example/\" bundlePath=\"sticker/bundle/\" imagePath=\"sticker/image/\">"
                        + "<group name=\"server_group\"><item name=\"sticker_blue\"/></group></root>").getBytes(StandardCharsets.UTF_8));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<LoadResult<StickerGroupList>> results = new CopyOnWriteArrayList<>();
        // Every LoadResult is appended through results::add; the copy-on-write list lets the
        // polling loop read it while it grows.
        StickerLoader.loadCategories(activity, -1, results::add);
        // Polls for up to ten seconds, idling the main looper so that posted callbacks run.
        for (long end = System.currentTimeMillis() + 10000; results.size() < 2 && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertEquals(2, results.size());
        // The asset result and the server's answer may arrive in either order.
        if (results.get(0).getFrom() == 2) {
            // Moving the server result to the end puts the asset result at index 0, whatever the
            // arrival order.
            results.add(results.remove(0));
        }
        assertEquals(0, results.get(0).getFrom());
        assertTrue(names(results.get(0)).contains("basic"));
        assertEquals(2, results.get(1).getFrom());
        // Besides from 2, the server result carries priority 1.
        assertEquals(1, results.get(1).getPriority());
        assertTrue(names(results.get(1)).contains("server_group"));
        // server_group sits at index 1, so another group comes before it in the server result.
        assertEquals("https://cdn.example/sticker/image/sticker_blue",
                results.get(1).getValue().getGroups().get(1).getItems().get(0).getImageUrl());
    }
}
