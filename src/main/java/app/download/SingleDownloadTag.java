/*
 * Tracks a tag with exactly one URL, passing its start, progress and end to the tag's listener and
 * to the engine. Any other URL is ignored.
 */
package app.download;

import com.lb.library.ListUtil;

import java.util.List;

public class SingleDownloadTag extends DownloadTag {
    private final String url;
    public SingleDownloadTag(downloadapi.Engine engine, String tag, String url) {
        super(engine, tag);
        this.url = url;
    }


    @Override
    public List<String> getUrls() {
        return ListUtil.asList(url);
    }

    @Override
    public boolean isDownloaded(String url) {
        return this.url.equals(url);
    }

    @Override
    public void updateProgress(String url, int result) {
        if (this.url.equals(url)) {
            // Any result ends the tag, whether success or failure.
            state = 3;
            this.result = result;
            if (listener != null)
            {
                listener.onDownloadEnd(tag, this.result);
            }
            host.notifyDownloadEnd(tag, this.result);
        }
    }

    @Override
    public void startDownload(String url) {
        if (this.url.equals(url)) {
            // Unlike MultiDownloadTag, it sets 2 and notifies on every start of its URL.
            state = 2;
            if (listener != null) {
                listener.onDownloadStart(tag);
            }
            host.notifyDownloadStart(tag);
        }
    }

    @Override
    public void onDownloadProgress(String url, long downloaded, long total) {
        if (this.url.equals(url)) {
            this.downloaded += downloaded;
            // While total is 0 it takes each report's total, and once that is nonzero it stays
            // fixed. While total is still 0, the clamp below holds downloaded at 0.
            if (this.total == 0) {
                this.total = total;
            }
            if (this.downloaded > this.total) {
                this.downloaded = this.total;
            }
            if (listener != null)
            {
                listener.onDownloadProgress(tag, this.downloaded, total);
            }

            host.notifyDownloadProgress(tag, this.downloaded, this.total);
        }
    }
}
