/*
 * Runs downloads under Robolectric against a LocalFileServer over stubs/server-data, through
 * Downloader, DownloadEngine and DownloadManager. Every request comes from request, which fixes
 * the destination and runs the transfer on one single-thread executor. Listener callbacks land on
 * the main looper, which idleUntil drains. The tests read end results of 0 for success, 1 for
 * failure and 2 for an update request, and states of 3 for a finished file and 0 for none.
 */
package app.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.network.HostRewriteInterceptor;
import com.lb.library.AppContext;
import com.prisario.photoeditor.model.download.DownloadManager;
import downloader.DownloadListener;
import downloader.DownloadRequest;
import downloader.Downloader;
import local.LocalFileServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadEngineTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * One worker thread serves every request in a test; the cancel test shuts it down and waits on
     * it to prove the transfer thread really stops.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private LocalFileServer server;

    /** Records every callback on the main thread. */
    static class Recorder implements DownloadListener {
        final List<String> events = new ArrayList<>();
        long downloaded;
        long total;
        /**
         * -1 means no end callback has come yet; the tests wait until it changes.
         */
        int result = -1;

        @Override
        public void onDownloadStart(String tag) {
            events.add("start");
        }

        @Override
        public void onDownloadProgress(String tag, long downloaded, long total) {
            events.add("progress");
            this.downloaded = downloaded;
            this.total = total;
        }

        @Override
        public void onDownloadEnd(String tag, int result) {
            events.add("end");
            this.result = result;
        }
    }

    @Before
    public void setUp() throws Exception {
        // Requests here name 127.0.0.1 themselves; no host rewrite left over from another test.
        System.clearProperty(HostRewriteInterceptor.SERVER_PROPERTY);
        // Built fresh for each test, then closed and rebuilt by tests that need another folder or
        // a slower pace; the third argument is the pause the cancel test raises to 20.
        server = new LocalFileServer(new File("stubs/server-data"), 0, 0);
    }

    @After
    public void tearDown() throws Exception {
        server.close();
        executor.shutdownNow();
    }

    private DownloadRequest request(String key, String url, File dest, DownloadListener listener) {
        // The resolver ignores the URL it is given, so the file always lands at dest.
        return new DownloadRequest().setKey(key).setUrl(url).setPathResolver(u -> dest.getPath())
                .setListener(listener).setExecutor(executor);
    }

    /**
     * Unlike AlbumManagerTest.waitFor it never asserts: after at most 10 s it simply returns, and
     * the test's own assertions report the timeout.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(5);
        }
        // One last drain delivers any callback posted between the final check and the exit.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void downloadWritesFileAndReportsProgressAndEnd() throws Exception {
        File source = new File("stubs/server-data/font/font_1.ttf");
        File dest = new File(tmp.getRoot(), "fonts/font_1.ttf");
        Recorder recorder = new Recorder();
        Downloader.download(request("font", server.getBaseUrl() + "font/font_1.ttf", dest, recorder));
        idleUntil(() -> recorder.result != -1);

        assertEquals(0, recorder.result);
        assertEquals("start", recorder.events.get(0));
        assertEquals("end", recorder.events.get(recorder.events.size() - 1));
        // An index above 0 places a progress callback after start.
        assertTrue(recorder.events.indexOf("progress") > 0);
        assertEquals(source.length(), recorder.total);
        assertEquals(source.length(), recorder.downloaded);
        assertArrayEquals(Files.readAllBytes(source.toPath()), Files.readAllBytes(dest.toPath()));
        // No partial .tmp file remains beside the finished download.
        assertFalse(new File(dest.getPath() + ".tmp").exists());
        assertEquals(3, Downloader.getState("font", server.getBaseUrl() + "font/font_1.ttf", u -> dest.getPath()));
    }

    @Test
    public void cancelStopsTheDownload() throws Exception {
        // 4 MiB served at 8 KiB every 20 ms would take about 10 s.
        File served = tmp.newFolder("served");
        // 4 << 20 is 4,194,304 zero bytes, 512 chunks of 8 KiB at 20 ms each.
        byte[] data = new byte[4 << 20];
        Files.write(new File(served, "big.bin").toPath(), data);
        server.close();
        server = new LocalFileServer(served, 0, 20);
        File dest = new File(tmp.getRoot(), "big.bin");
        Recorder recorder = new Recorder();
        DownloadEngine engine = new DownloadEngine();
        engine.startDownload(request("big", server.getBaseUrl() + "big.bin", dest, recorder));
        // Waiting for the first bytes makes the cancel land in the middle of the transfer.
        idleUntil(() -> recorder.downloaded > 0);

        engine.cancelDownload("big");
        // shutdown, unlike shutdownNow, does not interrupt, so termination within 3 s shows the
        // transfer returned because of the cancel.
        executor.shutdown();
        assertTrue("the download thread did not stop", executor.awaitTermination(3, TimeUnit.SECONDS));
        ShadowLooper.idleMainLooper();
        assertFalse(recorder.events.contains("end"));
        assertFalse(dest.exists());
        // A .tmp shorter than the source shows the transfer stopped part way, and dest itself was
        // never created.
        assertTrue(new File(dest.getPath() + ".tmp").length() < data.length);
        assertEquals(0, engine.getDownloadState("big", server.getBaseUrl() + "big.bin", u -> dest.getPath()));
    }

    @Test
    public void unreachableServerEndsInFailure() throws Exception {
        int closedPort;
        // Binding port 0 takes a free port, and closing the socket leaves nothing listening there,
        // so the connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        File dest = new File(tmp.getRoot(), "none.bin");
        Recorder recorder = new Recorder();
        Downloader.download(request("away", "http://127.0.0.1:" + closedPort + "/none.bin", dest, recorder));
        idleUntil(() -> recorder.result != -1);

        assertEquals(1, recorder.result);
        assertFalse(dest.exists());
    }

    @Test
    public void missingFileEndsInFailure() throws Exception {
        File dest = new File(tmp.getRoot(), "missing.bin");
        Recorder recorder = new Recorder();
        // The served folder has no no/such.bin, so the request ends in failure and dest is never
        // created.
        Downloader.download(request("missing", server.getBaseUrl() + "no/such.bin", dest, recorder));
        idleUntil(() -> recorder.result != -1);

        assertEquals(1, recorder.result);
        assertFalse(dest.exists());
    }

    @Test
    public void failedDownloadAsksForUpdateWhenTheServerHasANewerApp() throws Exception {
        // VersionChecker keeps its answer for the process; later tests with a version check clear it first.
        File served = tmp.newFolder("update");
        // The served list names version 127, above the 126 the request reports, so the failed
        // fetch of the unserved gone.bundle ends with 2 instead of 1.
        Files.write(new File(served, "app_update.xml").toPath(),
                "<items><item app_version=\"127\"/></items>".getBytes("UTF-8"));
        server.close();
        server = new LocalFileServer(served, 0, 0);
        Recorder recorder = new Recorder();
        Downloader.download(request("gated", server.getBaseUrl() + "gone.bundle", new File(tmp.getRoot(), "gone"), recorder)
                .setVersionCheck(126, server.getBaseUrl() + "app_update.xml"));
        idleUntil(() -> recorder.result != -1);

        assertEquals(2, recorder.result);
    }

    @Test
    public void listenersMayUnregisterThemselvesWhenADownloadEnds() throws Exception {
        DownloadEngine engine = new DownloadEngine();
        List<Recorder> recorders = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            // Each recorder removes itself from the engine inside its own end callback, while the
            // engine may still be notifying the other.
            Recorder recorder = new Recorder() {
                @Override
                public void onDownloadEnd(String tag, int result) {
                    super.onDownloadEnd(tag, result);
                    engine.removeListener(this);
                }
            };
            recorders.add(recorder);
            engine.addListener(recorder);
        }
        File dest = new File(tmp.getRoot(), "font_1.ttf");
        // The request has no listener of its own; only the two engine listeners hear it.
        engine.startDownload(request("self", server.getBaseUrl() + "font/font_1.ttf", dest, null));
        idleUntil(() -> recorders.get(0).result != -1 && recorders.get(1).result != -1);

        // Both ending with 0 shows the first removal neither skipped the second listener nor broke
        // the dispatch.
        assertEquals(0, recorders.get(0).result);
        assertEquals(0, recorders.get(1).result);
    }

    @Test
    public void aGroupNamingOneUrlTwiceStillEnds() throws Exception {
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
        String url = server.getBaseUrl() + "font/font_1.ttf";
        Recorder recorder = new Recorder();
        // The group names the same URL twice into one folder, and must still report a single
        // success.
        DownloadManager.download("twice", Arrays.asList(url, url), tmp.getRoot().getPath(), recorder);
        idleUntil(() -> recorder.result != -1);

        assertEquals(0, recorder.result);
    }
}
