/*
 * Contract for the blocking work of one request, returning a result code.
 */
package app.download;

import com.lb.library.CancellationToken;

public interface Downloader {
    int download(DownloadRequest request, CancellationToken cancelState, ProgressListener progressListener);
}
