/*
 * Wraps another Downloader and consults VersionChecker for its type and key. If a check result
 * already exists, state 2 returns 2 without downloading, state 1 runs the delegate, and any other
 * state returns 1. If no result exists yet, the delegate runs first, and a failure (1) becomes 2
 * when the check then reports 2.
 */
package app.download;

import com.lb.library.CancellationToken;

import app.version.VersionChecker;

/**
 * 	为下载任务套上防护<br/> 1、检查更新<br/> 2、返回更新检查结果
 * 
 */
class GuardedDownloadTask implements Downloader {

	private final Downloader delegate;

	private final String key;

	private final int type;

	public GuardedDownloadTask(Downloader delegate, int type, String key) {
		super();
		this.delegate = delegate;
		this.type = type;
		this.key = key;
	}

	@Override
	public int download(DownloadRequest request, CancellationToken networkCanceler,
			ProgressListener progressListener) {
		int response = 1;
		// 如果已经有了更新的结果，直接返回更新的状态
		if (VersionChecker.hasResult()) {
			int state = VersionChecker.checkUpdate(type, key);
			if (state == 2) {
				response = 2;
			} else if (state == 1) {
				response = delegate.download(request, networkCanceler,
						progressListener);
			}
			return response;
		} else {
			response = delegate.download(request, networkCanceler,
					progressListener);
			if (response == 1
					&& VersionChecker.checkUpdate(type, key) == 2) {
				return 2;
			}
		}
		return response;
	}

}
