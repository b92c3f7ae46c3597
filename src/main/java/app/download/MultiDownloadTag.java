/*
 * Tracks one tag covering several URLs. It counts finished URLs, combines progress across them,
 * and forwards start, progress and end to its own listener and to the engine. The engine offers it
 * every task callback, and it acts only on URLs in its set.
 */
package app.download;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 包含多个URL的下载请求，所有URL完成或任意一个失败时结束；
 * 未传入总字节数时，每个URL按1000计算进度。
 */
public class MultiDownloadTag extends DownloadTag {

    /**
     * A set, so a URL listed twice in the request counts once toward remainingCount.
     */
    private final Set<String> urls;
    /**
     * 剩余未完成的URL数量
     */
    private int remainingCount;
    private final boolean estimatedTotal; // 未传入总字节数时按URL数量估算
    private double fractionalProgress; // 估算模式下累计的进度
    public MultiDownloadTag(downloadapi.Engine engine, String tag, List<String> urls, long total) {
        super(engine, tag);
        this.urls = new HashSet<>(urls); // 复制一份，不直接持有传入的列表
        this.remainingCount = this.urls.size();
        if (total == 0)
        {
            // For example, 3 URLs with total 0 give a total of 3000.
            this.total = this.remainingCount  * 1000L;
            this.estimatedTotal = true;
        }
        else
        {
            this.total = total;
            this.estimatedTotal = false;
        }
    }

    @Override
    public List<String> getUrls() {
        return new ArrayList<>(urls); // 创建一个新的返回
    }

    @Override
    public boolean isDownloaded(String url) {
        return urls.contains(url);
    }

    /**
     * 一个URL下载结束，全部完成或任意一个失败时结束整个请求
     *
     * @param url    只处理属于自己的url
     */
    @Override
    public void updateProgress(String url, int result) {
        if (urls.contains(url)) {
            // A failure ends the tag at once even with URLs left, while a success ends it only
            // when the count reaches 0. For example, with 2 URLs, success then success ends on the
            // second, but a failure on the first ends it immediately.
            if (--remainingCount == 0 || result != 0) {
                state = 3;
                this.result = result;
                if (listener != null)
                {
                    listener.onDownloadEnd(tag, this.result);
                }
                host.notifyDownloadEnd(tag, this.result);
                // 失败时取消整个请求
                if(result != 0)
                {
                    // This runs while the engine holds its lock, so the engine posts it and later
                    // cancels the remaining URLs that no other tag still uses.
                    host.cancelDownload(tag);
                }
            }
        }
    }

    @Override
    public void startDownload(String url) {
        if (urls.contains(url)) {
            // Only the first URL to start moves the state from 1 to 2 and notifies, so later
            // starts stay silent.
            if (state == 1) {
                state = 2;
                if (listener != null) {
                    listener.onDownloadStart(tag);
                }
                host.notifyDownloadStart(tag);
            }
        }
    }

    @Override
    public void onDownloadProgress(String url, long downloaded, long total) {
        if (urls.contains(url)) {
            if (estimatedTotal) {
                if (total > 0)
                {
                    // For example, a 500-byte chunk of a 2000-byte file adds 250 points. A report
                    // with no size adds 1.
                    fractionalProgress += (double) downloaded / total * 1000;
                }
                else
                {
                    fractionalProgress += 1;
                }
                this.downloaded = (long) fractionalProgress;
            } else {
                this.downloaded += downloaded;
            }
            // Clamped so overcounting never shows more than total.
            if (this.downloaded > this.total) {
                this.downloaded = this.total;
            }
            if (listener != null)
            {
                listener.onDownloadProgress(tag, this.downloaded, this.total);
            }
            host.notifyDownloadProgress(tag, this.downloaded, this.total);
        }
    }
}
