/*
 * Wraps the Downloader engine in static calls. The PathResolvers built here decide where each url
 * is written: one fixed file for a single download, or a folder plus the url's file name for a
 * group. Starting a download and asking its state or reattaching a listener must use the same key,
 * so a screen can find a running download again. A single download can also carry a version check
 * against the server's update file.
 */
package com.prisario.photoeditor.model.download;

import android.app.Activity;

import com.lb.library.AppUtil;
import com.lb.library.StorageUtils;
import com.lb.library.ToastUtil;
import com.lb.library.dialog.CommenMaterialDialog;

import java.util.List;
import java.util.concurrent.Executor;

import app.download.RetryPolicy;
import downloadapi.DownloadCallback;
import downloadapi.RequestSpec;
import downloader.DownloadListener;
import downloader.DownloadRequest;
import downloader.Downloader;
import downloader.PathResolver;
import executor.BackgroundExecutor;

import photo.camera.beauty.makeup.camera.R;

/**
 * The editor's download facade over the app's download engine, and its prompts. A single file is keyed by its
 * url, a group by its name; states are the engine's (0 none, 1 waiting, 2 downloading, 3 done) and results 0 ok,
 * 1 failed, 2 a newer app is needed.
 */
public class DownloadManager {
    /** The app's version code, compared with the server's app_update.xml. */
    private static final int APP_VERSION = 126;

    /** Root folder of the editor's downloaded resources. */
    public static final String baseDir = StorageUtils.getDataPath() + "resource";

    /** Where a downloaded filter lookup image of that name is kept. */
    public static String getFilePath(String filterName) {
        // For example, "filter_0.png" maps to baseDir + "/Filter/filter_0.png"; the name is
        // appended as given.
        return baseDir + "/Filter/" + filterName;
    }

    /** The file name at the end of a url. */
    public static String getFileName(String url) {
        // Takes everything after the last slash, so ".../filter/filter_0.png" gives
        // "filter_0.png". A url with no slash comes back whole, and one ending in a slash gives an
        // empty name.
        return url.substring(url.lastIndexOf('/') + 1);
    }

    private static PathResolver fixedPath(final String savePath) {
        // Ignores the url, so every url resolved through it maps to the same savePath.
        return url -> savePath;
    }

    private static PathResolver folderPath(final String folder) {
        // Two urls in one group that share a file name resolve to the same file.
        return url -> folder + "/" + getFileName(url);
    }

    /** State of one file downloaded from url to savePath. */
    public static int getState(String url, String savePath) {
        // The url serves as both key and url, matching what download(url, ...) registers, so the
        // state found is that download's.
        return Downloader.getState(url, url, fixedPath(savePath));
    }

    /** State of a group whose files all go to folder. */
    public static int getState(String groupName, String folder, List<String> urls) {
        // Pass the same urls and folder that started the group so the paths resolve the same way.
        return Downloader.getGroupState(groupName, urls, folderPath(folder));
    }

    /** Downloads url to savePath; with versionCheck a failure caused by an old app ends with result 2. */
    public static void download(String url, String savePath, boolean versionCheck, DownloadListener listener) {
        // Recorded before the request reaches the engine. Only single downloads are tracked here,
        // not groups.
        DownloadTracker.getInstance().track(url);
        DownloadRequest request = new DownloadRequest().setKey(url).setUrl(url).setPathResolver(fixedPath(savePath))
                .setListener(listener).setExecutor(BackgroundExecutor.getExecutor());
        if (versionCheck) {
            // Only when asked does the request carry the app's version code and the update file's
            // url under BASE_URL.
            request.setVersionCheck(APP_VERSION, DownloadConfig.BASE_URL + "app_update.xml");
        }
        Downloader.download(request);
    }

    /** Downloads every url of a group into folder; the group ends as one. */
    public static void download(String groupName, List<String> urls, String folder, DownloadListener listener) {
        // The GroupRequest fixes the engine settings, and the listener receives the whole group's
        // callbacks.
        Downloader.download(new GroupRequest(groupName, urls, folderPath(folder), listener));
    }

    /** Points a running download's callbacks (by url or group name) at listener. */
    public static void addListener(String key, DownloadListener listener) {
        // The key goes straight to the engine: the url for a single download, the group name for a
        // group.
        Downloader.addTaskListener(key, listener);
    }

    /** A group of urls as the engine reads it. */
    private static class GroupRequest implements RequestSpec {
        /**
         * Fixed settings for group downloads: total size reported as 0, two retries, one thread,
         * an 8192-byte buffer and no resume. It has no callback, retry policy or task tag of its
         * own.
         */
        private final String name;
        private final List<String> urls;
        private final PathResolver pathResolver;
        private final DownloadListener listener;

        GroupRequest(String name, List<String> urls, PathResolver pathResolver, DownloadListener listener) {
            this.name = name;
            // The caller's list is kept as is, not copied.
            this.urls = urls;
            this.pathResolver = pathResolver;
            this.listener = listener;
        }

        @Override public List<String> getUrls() { return urls; }

        @Override public long getTotalSize() { return 0; }

        @Override public String getTag() { return name; }

        @Override public DownloadListener getListener() { return listener; }

        @Override public String getTaskTag() { return null; }

        @Override public int getPriority() { return 0; }

        @Override public PathResolver getPathResolver() { return pathResolver; }

        @Override public int getRetryCount() { return 2; }

        @Override public long getSpeedLimit() { return 0; }

        @Override public int getChunkSize() { return 0; }

        @Override public int getThreadCount() { return 1; }

        @Override public int getBufferSize() { return 8192; }

        @Override public boolean isAllowResume() { return false; }

        @Override public DownloadCallback getCallback() { return null; }

        @Override public RetryPolicy getRetryPolicy() { return null; }

        /**
         * Runs on the same background executor as single downloads.
         */
        @Override public Executor getExecutor() { return BackgroundExecutor.getExecutor(); }
    }

    /** Tells the user that a download finished. */
    public static void showDownloadComplete(Activity activity) {
        ToastUtil.show(activity, R.string.download_success);
    }

    /**
     * Tells the user that newer online content needs a newer app, offering the store page.
     */
    public static void showDownloadPrompt(final Activity activity) {
        CommenMaterialDialog.DialogParams params = CommenMaterialDialog.DialogParams.create(activity);
        params.title = activity.getString(R.string.download_prompt_title);
        params.message = activity.getString(R.string.download_prompt_message);
        params.positiveButtonText = activity.getString(R.string.download_prompt_update);
        params.negativeButtonText = activity.getString(android.R.string.cancel);
        // Opens the store page for this app's own package. No listener is set for the cancel
        // button here.
        params.positiveButtonListener = (dialog, which) -> AppUtil.openStoreLink(activity, AppUtil.getStoreLink(activity.getPackageName()));
        CommenMaterialDialog.showCommenDialog(activity, params);
    }
}
