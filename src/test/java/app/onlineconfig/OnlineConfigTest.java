/*
 * Serves config files from a temporary folder through LocalFileServer and points the app's
 * requests at it with a system property, then listens on the default EventBus. Each loaded event
 * makes a handler re-parse the current config and record one marker value. The marker list
 * therefore shows what the config held at each announcement, bundled first and then the server's.
 * Tests wait for events by pumping the main looper, where the bus delivers.
 */
package app.onlineconfig;

import static org.junit.Assert.assertEquals;

import com.lb.library.AppContext;
import com.prisario.photoeditor.entity.TemplateBean;
import com.prisario.photoeditor.model.download.DownloadConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.network.HostRewriteInterceptor;
import bus.EventBus;
import bus.Subscribe;
import event.ResourceLoadedEvent;
import event.TemplateLoadedEvent;
import local.LocalFileServer;

/**
 * The editor's online config refresh: the bundled config is announced on the bus, then the server's
 * newer version (the local file server, through the host setting) replaces it and is announced again.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineConfigTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private LocalFileServer server;
    /**
     * A copy-on-write list lets the polling loop read its size while handlers append.
     */
    private final List<String> parsed = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
        server = new LocalFileServer(folder.getRoot(), 0, 0);
        // This must be set before loading starts, since it is how the loader's requests reach the
        // local server instead of the real host.
        System.setProperty(HostRewriteInterceptor.SERVER_PROPERTY, server.getBaseUrl());
        // Registering here and unregistering in tearDown keeps a test's handlers from seeing the
        // next test's events.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() throws Exception {
        EventBus.getDefault().unregister(this);
        server.close();
        // The property is cleared so that later tests do not send requests to a server that is
        // already closed.
        System.clearProperty(HostRewriteInterceptor.SERVER_PROPERTY);
    }

    @Subscribe
    public void onResource(ResourceLoadedEvent event) {
        // Reads the config as it stands when the event arrives; the event itself carries nothing
        // that is used.
        parsed.add(OnlineConfig.parseResource().getBackgrounds().get(0).getGroup_name());
    }

    @Subscribe
    public void onTemplate(TemplateLoadedEvent event) {
        parsed.add(OnlineConfig.parseTemplate().getTemplates().get(0).getSavePath());
    }

    private void serve(String name, String body) throws Exception {
        // Files go under config/ below the server root, and parent folders are created as needed.
        File file = new File(folder.getRoot(), "config/" + name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), body.getBytes(StandardCharsets.UTF_8));
    }

    private void awaitEvents(int count) throws Exception {
        // Polls for up to ten seconds. Idling the main looper runs queued bus deliveries, and the
        // sleep leaves time for the download.
        for (long end = System.currentTimeMillis() + 10000; parsed.size() < count && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // A timeout leaves fewer entries, so the test fails here.
        assertEquals(count, parsed.size());
    }

    @Test
    public void resourceConfigTakesTheServersGroups() throws Exception {
        // The version file is served beside the JSON; the test expects the loader to find this
        // version newer than the bundled one and then take the JSON.
        serve("resource_version_editor_lib.txt", "2&600000");
        serve("resource_editor_lib.json", "{\"backgrounds\":[{\"group_name\":\"server_plain\",\"light\":1,"
                + "\"uploadTime\":1600000000000,\"dataList\":[{\"url\":\"resource/background/server_plain/1.png\"}]}]}");
        OnlineConfig.loadResourceConfig();
        awaitEvents(2);
        // The first announcement carries the bundled group, plain, and the second carries the
        // server's group.
        assertEquals("plain", parsed.get(0));
        assertEquals("server_plain", parsed.get(1));
    }

    @Test
    public void templateConfigTakesTheServersTemplatesWithTheirPaths() throws Exception {
        serve("template_new_version_editor_lib.txt", "2&600000");
        serve("template_new_editor_lib.json", "{\"templates\":[{\"template\":\"template/server_1.zip\","
                + "\"preview\":\"template/server_1.png\",\"width\":900,\"height\":1200,\"type\":2}]}");
        OnlineConfig.loadTemplateConfig();
        awaitEvents(2);
        // Save paths are rebuilt under DownloadConfig.templateDir from the file name in the
        // template field: template/server_1.zip becomes templateDir + server_1.zip.
        assertEquals(DownloadConfig.templateDir + "template_1.zip", parsed.get(0));
        assertEquals(DownloadConfig.templateDir + "server_1.zip", parsed.get(1));
        TemplateBean.Template template = OnlineConfig.parseTemplate().getTemplates().get(0);
        // The download path prefixes the relative template path with the resource host, and the
        // unzip path is the save path without .zip.
        assertEquals("https://resource.example/template/server_1.zip", template.getDownloadPath());
        assertEquals(DownloadConfig.templateDir + "server_1", template.getUnzipPath());
    }
}
