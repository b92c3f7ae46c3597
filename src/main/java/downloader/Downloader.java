/*
 * Every method forwards to one DownloadEngine created when the class loads, so requests and
 * listeners from all callers meet in the same engine. addListener hands a listener to the engine
 * as a whole, while addTaskListener ties one to a single request key.
 */
package downloader;

import app.download.DownloadEngine;

/**
 * Static entry point to the app's one download engine.
 */
public final class Downloader {
    private static final DownloadEngine ENGINE = new DownloadEngine();

    private Downloader() {
    }

    public static void addListener(DownloadListener listener) {
        ENGINE.addListener(listener);
    }

    public static void removeListener(DownloadListener listener) {
        ENGINE.removeListener(listener);
    }

    /**
     * Takes any DownloadTarget, so one-url DownloadRequests and multi-url RequestSpecs start the
     * same way.
     */
    public static void download(downloadapi.DownloadTarget request) {
        ENGINE.startDownload(request);
    }

    /**
     * 0 not downloaded, 1 waiting, 2 downloading, 3 done (or the file is already there).
     */
    public static int getState(String key, String url, PathResolver pathResolver) {
        return ENGINE.getDownloadState(key, url, pathResolver);
    }

    /**
     * State of a group of urls downloaded under one key, with the same codes as getState.
     */
    public static int getGroupState(String key, java.util.List<String> urls, PathResolver pathResolver) {
        return ENGINE.getGroupState(key, urls, pathResolver);
    }

    /**
     * Attaches the listener to a request still known by its key; it is told the current state at once.
     */
    public static void addTaskListener(String key, DownloadListener listener) {
        // The url argument is null, so only the key names the request.
        ENGINE.attachListener(key, null, listener);
    }
}
