package app.download;

import com.lb.library.CancelState;

/**
 * Returns a result code where 0 means success to the tags; it must check cancelState to stop
 * early.
 */
public interface Downloader {
    int download(DownloadRequest request, CancelState cancelState, ProgressListener progressListener);
}
