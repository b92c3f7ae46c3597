/*
 * Wraps the downloader library for zip resources identified by name and type. tag builds the task
 * key, url builds the server address, and PATH_RESOLVER turns every url into a file under
 * getRootPath(). getState, addListener and download all use the same key, so a listener added
 * later attaches to the task that download started. POSITIONS is a separate lock-guarded map
 * holding one page number per name; nothing here ever removes an entry.
 */
package app.download;

import com.lb.library.StorageUtils;
import com.prisario.camera.watermarks.WatermarkItem;

import java.util.HashMap;
import java.util.Map;

import downloader.DownloadListener;
import downloader.DownloadRequest;
import downloader.Downloader;
import downloader.PathResolver;
import executor.BackgroundExecutor;

/**
 * Download state of named zip resources (the camera's watermarks): a resource "markN" of type "watermark" comes
 * from the server's "watermark/zip/markN.zip" and is saved as getRootPath()/markN.zip; its download tag is
 * "watermark/markN", so listeners can match it by the name at its end.
 */
public final class DownloadStateManager {
    private static final String SERVER = "https://assets.example/";
    private static final PathResolver PATH_RESOLVER = new PathResolver() {
        @Override
        public String getSavePath(String url) {
            // Only the url's last segment is kept. For example, SERVER + "watermark/zip/mark3.zip"
            // is saved as getRootPath() + "/mark3.zip", and the type plays no part in the file
            // name.
            return getRootPath() + "/" + url.substring(url.lastIndexOf('/') + 1);
        }
    };
    /** The page each pending download was started from, by name. */
    private static final Map<String, Integer> POSITIONS = new HashMap<>();

    private DownloadStateManager() {
    }

    /** The folder that holds the downloaded zips and their unzipped "mark" folders. */
    public static String getRootPath() {
        // StorageUtils.getDataPath() is joined to "watermark" with no separator added, so the
        // folder name depends on how that path ends.
        return StorageUtils.getDataPath() + "watermark";
    }

    public static String getZipPath(WatermarkItem item) {
        // Matches the resolver's output only for names of the form "mark" + id. For example,
        // markId 3 gives getRootPath() + "/mark3.zip".
        return getRootPath() + "/mark" + item.getMarkId() + ".zip";
    }

    /** 0 not downloaded, 1 waiting, 2 downloading, 3 done. */
    public static int getState(String name, String type) {
        // Passes the same key, url and resolver that download uses, so the library can match the
        // state to a running task or to the saved file.
        return Downloader.getState(tag(name, type), url(name, type), PATH_RESOLVER);
    }

    public static void addListener(String name, String type, DownloadListener listener) {
        Downloader.addTaskListener(tag(name, type), listener);
    }

    public static void download(String name, String type, DownloadListener listener) {
        Downloader.download(new DownloadRequest()
                .setKey(tag(name, type))
                .setUrl(url(name, type))
                .setPathResolver(PATH_RESOLVER)
                .setListener(listener)
                .setExecutor(BackgroundExecutor.getExecutor()));
    }

    public static void savePosition(String name, int position) {
        // Reads and writes of POSITIONS all hold the map's own lock, so savePosition and
        // getPosition may run on different threads.
        synchronized (POSITIONS) {
            POSITIONS.put(name, position);
        }
    }

    /** The saved page, or 0 when none was saved. */
    public static int getPosition(String name) {
        synchronized (POSITIONS) {
            Integer position = POSITIONS.get(name);
            // A missing entry unboxes to 0 rather than throwing on null.
            return position == null ? 0 : position;
        }
    }

    private static String tag(String name, String type) {
        // For example, name "mark3" with type "watermark" gives "watermark/mark3".
        return type + "/" + name;
    }

    private static String url(String name, String type) {
        // For example, name "mark3" with type "watermark" gives SERVER +
        // "watermark/zip/mark3.zip".
        return SERVER + type + "/zip/" + name + ".zip";
    }
}
