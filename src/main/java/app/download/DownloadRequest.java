/*
 * Holds the settings for one URL's download. Chained setters that each return this fill it in, and
 * DownloadTask and its Downloader read it. Chunk size and thread count are accepted so the builder
 * chain stays intact, but neither is stored.
 */
package app.download;

public class DownloadRequest {
    /**
     * Key of the engine's task map. DownloadTask.create rejects a null value here and a null
     * savePath.
     */
    private String url;                   // 下载地址url
    private int retryCount;               // 重试次数

    private String savePath;              // Url对应保存路径
    /**
     * Any value above 0 makes DownloadTask.create show a toast when the task is built.
     */
    private long speedLimit;              // 限速

    private downloadapi.DownloadCallback callback;

    /**
     * A non-null tag makes DownloadTask wrap its downloader in GuardedDownloadTask with this tag
     * and priority. A null tag leaves the downloader unwrapped.
     */
    private String tag;

    private int priority;                 // 任务优先级
    private boolean allowResume;          // 是否允许断点续传

    private int bufferSize;               // 缓冲区大小

    private RetryPolicy retryPolicy; // 这个DownloadTask出现网络问题重试策略

    public RetryPolicy getRetryPolicy() {
        // A null policy is replaced by a new BasicDownloadTaskFactory on every call, so two calls
        // return different objects.
        return retryPolicy == null ? new BasicDownloadTaskFactory() : retryPolicy;
    }

    public String getSavePath() {
        return savePath;
    }

    public String getTag() {
        return tag;
    }

    public int getBufferSize() {
        return bufferSize;
    }

    public int getPriority() {
        return priority;
    }

    public long getSpeedLimit() {
        return speedLimit;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public String getUrl() {
        return url;
    }

    public downloadapi.DownloadCallback getCallback() {
        return callback;
    }

    public boolean isAllowResume() {
        return allowResume;
    }

    public DownloadRequest setAllowResume(boolean allowResume) {
        this.allowResume = allowResume;
        return this;
    }

    public DownloadRequest setBufferSize(int size) {
        this.bufferSize = size;
        return this;
    }

    /**
     * 分块大小，当前不保存
     */
    public DownloadRequest setChunkSize(int size) {
        return this;
    }

    public DownloadRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public DownloadRequest setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public DownloadRequest setRetryPolicy(RetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
        return this;
    }

    public DownloadRequest setSavePath(String savePath) {
        this.savePath = savePath;
        return this;
    }


    public DownloadRequest setSpeedLimit(long speedLimit) {
        this.speedLimit = speedLimit;
        return this;
    }


    /**
     * 下载线程数，当前不保存
     */
    public DownloadRequest setThreadCount(int count) {
        return this;
    }

    public DownloadRequest setCallback(downloadapi.DownloadCallback callback) {
        this.callback = callback;
        return this;
    }


    public DownloadRequest setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public DownloadRequest setUrl(String url) {
        this.url = url;
        return this;
    }

}
