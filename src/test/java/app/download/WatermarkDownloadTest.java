/*
 * Follows a watermark from the camera panel's download through DownloadStateManager to its
 * unzipped, rendered layout. setUp points HostRewriteInterceptor at a LocalFileServer over
 * stubs/server-data through a system property, and tearDown clears it, so the manager's requests
 * reach that server. Each test builds an item named "mark" plus its id, downloads it under the
 * "watermark" type and waits for the end callback. The second test then unzips it beside the zip
 * and lays it out in a WaterMarkLayout.
 */
package app.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.lb.library.AppContext;
import com.prisario.camera.activity.camera.adapter.WatermarkItemAdapter;
import com.prisario.camera.watermarks.WatermarkItem;
import com.prisario.camera.watermarks.WaterMarkLayout;
import com.prisario.camera.watermarks.WatermarkRenderer;
import com.prisario.camera.watermarks.WatermarkUnzipper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;

import app.network.HostRewriteInterceptor;
import downloader.DownloadListener;
import local.LocalFileServer;

/** A watermark chosen in the camera's panel is fetched from the server as the zip the panel then unzips. */
@RunWith(RobolectricTestRunner.class)
public class WatermarkDownloadTest {
    private LocalFileServer server;

    static class Result implements DownloadListener {
        String tag;
        /**
         * Stays -1 until onDownloadEnd runs; idleUntil watches it.
         */
        int result = -1;

        @Override
        public void onDownloadStart(String tag) {
        }

        @Override
        public void onDownloadProgress(String tag, long downloaded, long total) {
        }

        @Override
        public void onDownloadEnd(String tag, int result) {
            this.tag = tag;
            this.result = result;
        }
    }

    @Before
    public void setUp() throws Exception {
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
        server = new LocalFileServer(new File("stubs/server-data"), 0, 0);
        // Set after the server starts, because the property holds its base URL with the port it
        // got.
        System.setProperty(HostRewriteInterceptor.SERVER_PROPERTY, server.getBaseUrl());
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty(HostRewriteInterceptor.SERVER_PROPERTY);
        server.close();
    }

    private static WatermarkItem item(String id) {
        WatermarkItem item = new WatermarkItem();
        // The id must be numeric because it is parsed; for "1" the name becomes mark1, which
        // selects mark1.zip on the server.
        item.setId(Integer.parseInt(id));
        item.setMarkId(id);
        item.setName("mark" + id);
        return item;
    }

    /**
     * Drains the main looper every 5 ms for up to 10 s, with no final drain and no assertion on
     * timeout.
     */
    private static void idleUntil(Result result) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (result.result == -1 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(5);
        }
    }

    @Test
    public void chosenWatermarkIsDownloadedToItsZipPath() throws Exception {
        WatermarkItem watermark = item("1");
        // State 0 before the download, 3 once it has completed.
        assertEquals(0, DownloadStateManager.getState(watermark.getName(), "watermark"));

        Result result = new Result();
        DownloadStateManager.download(watermark.getName(), "watermark", result);
        idleUntil(result);

        assertEquals(0, result.result);
        // The adapter matches its item by the end of the tag.
        assertTrue(result.tag.endsWith(watermark.getName()));
        assertEquals(3, DownloadStateManager.getState(watermark.getName(), "watermark"));
        // The saved zip matches the served watermark/zip/mark1.zip byte for byte.
        assertArrayEquals(Files.readAllBytes(new File("stubs/server-data/watermark/zip/mark1.zip").toPath()),
                Files.readAllBytes(new File(DownloadStateManager.getZipPath(watermark)).toPath()));
        // The renderer reads the unzipped folder next to the zip.
        assertEquals(DownloadStateManager.getRootPath() + "/mark1.zip", DownloadStateManager.getZipPath(watermark));
    }

    @Test
    public void downloadedWatermarkUnzipsAndShowsItsDateText() throws Exception {
        WatermarkItem watermark = item("1");
        Result result = new Result();
        DownloadStateManager.download(watermark.getName(), "watermark", result);
        idleUntil(result);
        // As the panel's item does once its download ends: unzip next to the zip, then hear back.
        String[] unzipped = new String[1];
        // The last argument, 0, is the position the listener's unziped callback receives.
        WatermarkUnzipper.unzipInBackground(DownloadStateManager.getZipPath(watermark), DownloadStateManager.getRootPath(),
                new WatermarkItemAdapter.WatermarkSelectListener() {
                    @Override
                    public void onWatermarkItemSelected(WatermarkItem item) {
                    }

                    @Override
                    public void unziped(String zipFile, int position) {
                        unzipped[0] = zipFile;
                    }
                }, 0);
        // The same ten second polling as idleUntil, this time on the unzip callback.
        long end = System.currentTimeMillis() + 10000;
        while (unzipped[0] == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(5);
        }
        assertEquals(DownloadStateManager.getZipPath(watermark), unzipped[0]);
        // The archive unpacks into a folder named after the zip, mark1, under the root path.
        assertTrue(new File(DownloadStateManager.getRootPath() + "/mark1/layout.xml").isFile());
        // The panel then lays the chosen mark over the preview: its date text shows.
        WaterMarkLayout layout = new WaterMarkLayout(RuntimeEnvironment.getApplication(), null);
        WatermarkRenderer.loadLayout(watermark, layout);
        // The layout for mark1 yields a single TextView.
        assertEquals(1, layout.getChildCount());
        // The pattern takes four digits, two, two, then hours and minutes: a date and time stamp
        // with no seconds.
        assertTrue(((TextView) layout.getChildAt(0)).getText().toString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
    }

    @Test
    public void watermarkMissingOnTheServerStaysNotDownloaded() throws Exception {
        WatermarkItem watermark = item("99");
        Result result = new Result();
        // The id 99 gives mark99, which the served folder lacks.
        DownloadStateManager.download(watermark.getName(), "watermark", result);
        idleUntil(result);

        assertEquals(1, result.result);
        // A failed download leaves the state at 0, as before any download.
        assertEquals(0, DownloadStateManager.getState(watermark.getName(), "watermark"));
    }
}
