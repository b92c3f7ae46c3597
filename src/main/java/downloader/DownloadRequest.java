/*
 * Chained setters fill the per-request fields, and the getters hand them out through
 * SingleRequestSpec; every other setting is fixed here. The version gate rides in general fields:
 * getPriority returns versionCode and getTaskTag returns versionXmlUrl, both set only by
 * setVersionCheck, so without that call they are 0 and null.
 */
package downloader;

import java.util.concurrent.Executor;

import app.download.RetryPolicy;
import downloadapi.DownloadCallback;
import downloadapi.SingleRequestSpec;

/**
 * A one-url download: its key, url, save path, listener, optional app-version gate and executor.
 */
public class DownloadRequest implements SingleRequestSpec {
    private String key;
    private String url;
    private PathResolver pathResolver;
    private DownloadListener listener;
    private int versionCode;
    private String versionXmlUrl;
    private Executor executor;

    public DownloadRequest setKey(String key) {
        this.key = key;
        return this;
    }

    public DownloadRequest setUrl(String url) {
        this.url = url;
        return this;
    }

    public DownloadRequest setPathResolver(PathResolver pathResolver) {
        this.pathResolver = pathResolver;
        return this;
    }

    public DownloadRequest setListener(DownloadListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * A failed download is reported as 2 ("update the app") when the XML names a newer version than versionCode.
     */
    public DownloadRequest setVersionCheck(int versionCode, String versionXmlUrl) {
        this.versionCode = versionCode;
        this.versionXmlUrl = versionXmlUrl;
        return this;
    }

    public DownloadRequest setExecutor(Executor executor) {
        this.executor = executor;
        return this;
    }

    /**
     * The key given to setKey doubles as the tag.
     */
    @Override
    public String getTag() {
        return key;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public DownloadListener getListener() {
        return listener;
    }

    @Override
    public String getTaskTag() {
        return versionXmlUrl;
    }

    @Override
    public int getPriority() {
        return versionCode;
    }

    @Override
    public PathResolver getPathResolver() {
        return pathResolver;
    }

    /**
     * Two retries after a timeout, three attempts in all.
     */
    @Override
    public int getRetryCount() {
        return 2;
    }

    /**
     * The transfer settings from here on are the same for every request: speed limit 0, chunk size
     * 0, one thread, an 8192-byte buffer and no resume.
     */
    @Override
    public long getSpeedLimit() {
        return 0;
    }

    @Override
    public int getChunkSize() {
        return 0;
    }

    @Override
    public int getThreadCount() {
        return 1;
    }

    @Override
    public int getBufferSize() {
        return 8192;
    }

    @Override
    public boolean isAllowResume() {
        return false;
    }

    /**
     * No url resolver and no retry policy are supplied.
     */
    @Override
    public DownloadCallback getCallback() {
        return null;
    }

    @Override
    public RetryPolicy getRetryPolicy() {
        return null;
    }

    /**
     * Null unless setExecutor was called.
     */
    @Override
    public Executor getExecutor() {
        return executor;
    }
}
