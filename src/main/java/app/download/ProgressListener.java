/*
 * Callback a Downloader uses to report a URL's progress to its DownloadTask.
 */
package app.download;

interface ProgressListener {
    void onDownloadProgress(String url, long downloaded, long total);
}
