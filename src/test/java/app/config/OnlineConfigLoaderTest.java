/*
 * Registers an OnlineConfig with ConfigManager and checks the two results its callback gets. One
 * comes from the bundled asset (getFrom 0, priority 1, the asset's text) and one from the server
 * (getFrom 2). The server is a LocalFileServer over a temp folder that serve fills with a version
 * file and a config file. HostRewriteInterceptor's system property sends requests to it. Versions
 * are ordered by their code, so the outcome rests on the served code sorting before or after the
 * asset's.
 */
package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.lb.library.AppContext;
import com.lb.library.IoUtil;
import com.lb.library.ObjectUtil;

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
import java.io.InputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.network.HostRewriteInterceptor;
import app.velmetro.MinVersionFilter;
import app.velmetro.VelmeTroConfigLoader;
import app.velmetro.VelmeTroVersion;
import app.velmetro.VelmeTroVersionLoader;
import local.LocalFileServer;

/**
 * The sticker catalogue's loaders through the config engine: the bundled asset first, then the
 * server (the local file server, reached through the host setting) only when its version is newer.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineConfigLoaderTest {
    /**
     * Bundled config asset; the served file uses the same file name.
     */
    private static final String ASSET_XML = "camera/camera_sweet_makeup_config_v3.xml";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private LocalFileServer server;
    /**
     * Collects callback results; a thread-safe list, because results may come from a thread other
     * than the one polling.
     */
    private final List<LoadResult<String>> results = new CopyOnWriteArrayList<>();
    /**
     * Returns the stream's raw text, so a result's value is the file text and getCached shows
     * whether server text was stored.
     */
    private final ConfigSource<String> body = new VelmeTroConfigLoader<String>() {
        @Override
        protected String parseStream(InputStream inputStream) {
            return IoUtil.readString(inputStream);
        }
    };

    @Before
    public void setUp() throws Exception {
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
        server = new LocalFileServer(folder.getRoot(), 0, 0);
    }

    @After
    public void tearDown() throws Exception {
        server.close();
        // Clears the host setting so the next test does not inherit it.
        System.clearProperty(HostRewriteInterceptor.SERVER_PROPERTY);
    }

    private void serve(String versionCode, String server) throws Exception {
        // Version file with the given code, an interval of 24 and a minimum app version of 0.
        Files.write(new File(folder.getRoot(), "camera_sweet_makeup_version_v3.json").toPath(),
                ("{\"code\":\"" + versionCode + "\",\"interval\":\"24\",\"minAppVersion\":\"0\"}").getBytes(StandardCharsets.UTF_8));
        Files.write(new File(folder.getRoot(), "camera_sweet_makeup_config_v3.xml").toPath(), "<root/>".getBytes(StandardCharsets.UTF_8));
        // Points requests at the given base URL; it is only set after both files exist.
        System.setProperty(HostRewriteInterceptor.SERVER_PROPERTY, server);
    }

    /**
     * Loads through the engine and waits for the asset result and the server's answer.
     */
    private void load() throws Exception {
        OnlineConfig<VelmeTroVersion, String> config = new OnlineConfig.ConfigBuilder<VelmeTroVersion, String>()
                .setConfigId("test")
                .setConfigHandler(body)
                .setVersionHandler(new VelmeTroVersionLoader())
                .setVersionOperator(new CachePolicy<VelmeTroVersion>() {
                    @Override
                    public void setMaxAge(long time) {
                    }

                    @Override
                    public int compare(VelmeTroVersion first, VelmeTroVersion second) {
                        // Orders versions only by their code; the asset's version thus sorts
                        // between "099" and "200".
                        return ObjectUtil.compare(first.getCode(), second.getCode());
                    }

                    @Override
                    public boolean isValid(VelmeTroVersion version) {
                        // Every version counts as valid, so compare alone decides.
                        return true;
                    }
                })
                .setAppVersionChecker(new MinVersionFilter())
                .setCallback(results::add)
                .build();
        ConfigManager.getInstance().register(config);
        // Polls for up to 10 s until both results are in, running the main looper between checks.
        for (long end = System.currentTimeMillis() + 10000; results.size() < 2 && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertEquals(2, results.size());
        // The asset result and the server's answer may arrive in either order.
        if (results.get(0).getFrom() == 2) {
            // Moves the server result to the end, so index 0 is the asset's and index 1 the
            // server's.
            results.add(results.remove(0));
        }
        String asset = IoUtil.readString(RuntimeEnvironment.getApplication().getAssets().open(ASSET_XML));
        assertEquals(0, results.get(0).getFrom());
        assertEquals(1, results.get(0).getPriority());
        assertEquals(asset, results.get(0).getValue());
        assertEquals(2, results.get(1).getFrom());
    }

    @Test
    public void newerServerVersionIsTaken() throws Exception {
        serve("200", server.getBaseUrl());
        load();
        // A newer code gives priority 1 and the served text, and that text is cached.
        assertEquals(1, results.get(1).getPriority());
        assertEquals("<root/>", results.get(1).getValue());
        assertEquals("<root/>", body.getCached());
    }

    @Test
    public void olderServerVersionIsNotTaken() throws Exception {
        serve("099", server.getBaseUrl());
        load();
        // An older code gives priority 0 and no value, and nothing is cached.
        assertEquals(0, results.get(1).getPriority());
        assertNull(results.get(1).getValue());
        assertNull(body.getCached());
    }

    @Test
    public void unreachableServerEndsInFailure() throws Exception {
        int closedPort;
        // Binds a free port and closes it at once, so nothing is listening there when the loader
        // connects.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        serve("200", "http://127.0.0.1:" + closedPort + "/");
        load();
        assertEquals(0, results.get(1).getPriority());
        // The failed fetch is carried as a config exception with priority 0.
        assertNotNull(results.get(1).getConfigException());
        assertNull(body.getCached());
    }
}
