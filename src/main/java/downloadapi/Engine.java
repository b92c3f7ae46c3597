/*
 * Covers starting and cancelling requests, state queries for one url or a url list with a
 * PathResolver, listener registration, and two sets of progress calls: the notify ones name a
 * request tag, the on ones a url. attachListener takes both a tag and a url, and Downloader passes
 * null for the url.
 */
package downloadapi;

import java.util.List;

import downloader.DownloadListener;
import downloader.PathResolver;

/**
 * The download engine as its tags, tasks and callers see it.
 */
public interface Engine {
    void startDownload(DownloadTarget target);

    void cancelDownload(String tag);

    int getDownloadState(String tag, String url, PathResolver pathResolver);

    int getGroupState(String tag, List<String> urls, PathResolver pathResolver);

    void addListener(DownloadListener listener);

    void removeListener(DownloadListener listener);

    void attachListener(String tag, String url, DownloadListener listener);

    void detachAllListeners();

    void notifyDownloadStart(String tag);

    void notifyDownloadProgress(String tag, long downloaded, long total);

    void notifyDownloadEnd(String tag, int result);

    void onDownloadStart(String url);

    void onDownloadProgress(String url, long downloaded, long total);

    void onDownloadEnd(String url, int result);
}
