/*
 * Supplies the Downloader that DownloadTask runs for a request.
 */
package app.download;

public interface RetryPolicy {
    Downloader getDownloader();
}
