/*
 * Returns a new BasicDownloadTask on each call; the task keeps no fields.
 */
package app.download;

public class BasicDownloadTaskFactory implements RetryPolicy {
	
	@Override
	public Downloader getDownloader() {
		return new BasicDownloadTask();
	}

}
