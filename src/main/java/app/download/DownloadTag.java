/*
 * Keeps one tag's download state, result, total and downloaded counts for an engine, and replays
 * them to a listener when it is attached. State starts at 1 and result at -1. Subclasses implement
 * starting, progress, completion checks and URL lists, and must keep these fields current, because
 * setListener reads them.
 */
package app.download;

import java.util.List;

import downloadapi.Engine;
import downloader.DownloadListener;

/**
 * 下载标签信息<br/>
 * 用于服务下载标签通知客户端下载状态
 */
public abstract class DownloadTag implements ProgressListener {

	protected final Engine host;
	protected final String tag;
	
	protected int state;
	protected int result = -1;
	
	protected DownloadListener listener;

	protected long total;

	protected long downloaded;

	public DownloadTag(Engine host, String tag) {
		this.tag = tag;
		this.state = 1;
		this.host = host;
	}
	
	public abstract void startDownload(String tag);
	public abstract void updateProgress(String tag, int progress);
	public abstract boolean isDownloaded(String tag);
	public abstract List<String> getUrls();

	public int getState() {
		return state;
	}

	public String getTag() {
		return tag;
	}

	public void setListener(DownloadListener l) {
		this.listener = l;
		if(listener != null){
			// 1: 初始, 2: 下载中, 3: 下载结束
			switch (state) {
			case 1:
				break;
			case 2:
				listener.onDownloadStart(tag);
				// Progress is replayed only when both counts are positive, so a listener that
				// joins before any bytes arrive receives only onDownloadStart.
				if (total > 0 && downloaded > 0) {
					listener.onDownloadProgress(tag, downloaded, total);
				}
				break;
			case 3:
				listener.onDownloadEnd(tag, result);
				break;
			}
		}
		
	}

	@Override
	public String toString() {
		return "DownloadTagState{" + "mTag='" + tag + '\'' + "mState='" + state
				+ '\'' + "mResult='" + result + '\'' + "mDownloadListener='"
				+ listener + '\'' + '}';
	}
}
