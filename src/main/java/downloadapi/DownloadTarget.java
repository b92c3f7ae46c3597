/*
 * A read-only view of a request: identity and listener, then transfer settings and helpers;
 * DownloadRequest returns null for the callback and the retry policy, so readers must allow null
 * there.
 */
package downloadapi;

import java.util.concurrent.Executor;

import app.download.RetryPolicy;
import downloader.DownloadListener;
import downloader.PathResolver;

/**
 * A download request as the engine reads it: its tag, listener and the settings shared by every url.
 */
public interface DownloadTarget {
    String getTag();

    DownloadListener getListener();

    String getTaskTag();

    int getPriority();

    PathResolver getPathResolver();

    int getRetryCount();

    long getSpeedLimit();

    int getChunkSize();

    int getThreadCount();

    int getBufferSize();

    boolean isAllowResume();

    DownloadCallback getCallback();

    RetryPolicy getRetryPolicy();

    Executor getExecutor();
}
