/*
 * Three callbacks for one download's life; each gets the request tag, so one listener can serve
 * several requests.
 */
package downloader;

/**
 * Hears a download's start, progress and end, keyed by the request's tag.
 */
public interface DownloadListener {
    void onDownloadStart(String tag);

    void onDownloadProgress(String tag, long downloaded, long total);

    void onDownloadEnd(String tag, int result);
}
