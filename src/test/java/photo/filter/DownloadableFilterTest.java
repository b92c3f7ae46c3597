/*
 * Checks two washout filters from the downloadable catalogue. Each must name its own lookup image,
 * and downloading one through DownloadManager must place the file at the path the manager gives
 * for that name. Downloads go to a local file server serving stubs/server-data, reached through
 * the server system property set in setUp. The download reports its end on the main looper, so the
 * test polls with the looper idled until the end code arrives or ten seconds pass.
 */
package photo.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lb.library.AppContext;
import com.prisario.photoeditor.model.download.DownloadConfig;
import com.prisario.photoeditor.model.download.DownloadManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import app.network.HostRewriteInterceptor;
import downloader.DownloadListener;
import local.LocalFileServer;

/**
 * The downloadable filters of the catalogue: each names its own lookup image, and downloading it from the resource
 * server puts it at the path the filter reads.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadableFilterTest {
    private LocalFileServer server;
    /**
     * -1 means the download has not ended yet; onDownloadEnd replaces it with the end code.
     */
    private int result = -1;

    @Before
    public void setUp() throws Exception {
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
        // The path is relative to the working directory the tests run from.
        server = new LocalFileServer(new File("stubs/server-data"), 0, 0);
        // Sends requests for the resource host to the local server.
        System.setProperty(HostRewriteInterceptor.SERVER_PROPERTY, server.getBaseUrl());
    }

    @After
    public void tearDown() throws Exception {
        // The server is closed before the property is cleared.
        server.close();
        System.clearProperty(HostRewriteInterceptor.SERVER_PROPERTY);
    }

    @Test
    public void washoutFiltersNameDistinctLookupsAndTheirDownloadLandsWhereTheyRead() throws Exception {
        WashoutFilter washout = new WashoutFilter(RuntimeEnvironment.getApplication(), 80);
        WashoutColorFilter washoutColor = new WashoutColorFilter(RuntimeEnvironment.getApplication(), 80);
        // The two filters must not share a lookup name, or one download would overwrite the
        // other's file.
        assertTrue(!washout.getResourceName().equals(washoutColor.getResourceName()));

        String path = DownloadManager.getFilePath(washout.getResourceName());
        // Before the download the state is 0 for this URL and path.
        assertEquals(0, DownloadManager.getState(washout.getDownloadUrl(), path));
        DownloadManager.download(washout.getDownloadUrl(), path, false, new DownloadListener() {
            @Override
            public void onDownloadStart(String tag) {
            }

            @Override
            public void onDownloadProgress(String tag, long downloaded, long total) {
            }

            @Override
            public void onDownloadEnd(String tag, int code) {
                // Runs on the main looper, which is why the wait below idles it.
                result = code;
            }
        });
        // Waits at most ten seconds: each pass runs the callbacks posted to the main looper, then
        // sleeps 10 ms so the download can make progress.
        for (long end = System.currentTimeMillis() + 10000; result == -1 && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }

        // The end code 0 is what a finished download gives here, and it also shows the loop did
        // not just time out.
        assertEquals(0, result);
        // After the download the state for the same URL and path becomes 3.
        assertEquals(3, DownloadManager.getState(washout.getDownloadUrl(), path));
        assertTrue(new File(path).length() > 0);
        // The filter's URL is the download base followed by "filter/" and its resource name, the
        // same name used to build the saved path.
        assertEquals(DownloadConfig.BASE_URL + "filter/" + washout.getResourceName(), washout.getDownloadUrl());
    }
}
