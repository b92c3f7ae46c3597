/*
 * Downloads a URL into a ".tmp" file beside the save path, resuming with an HTTP range request
 * when the request allows it, then renames the file into place. Each pass of the loop makes one
 * OkHttp call. A socket timeout starts another pass until the retry count runs out; any other
 * exception returns 1, and cancellation returns 3. The listener first gets the starting offset,
 * then the byte count of each chunk.
 */
package app.download;

import android.os.SystemClock;
import android.util.Log;

import com.lb.library.AppContext;
import com.lb.library.CancellationToken;
import com.lb.library.DebugConfig;
import com.lb.library.IoUtil;
import com.lb.library.StorageUtils;
import com.lb.library.ToastUtil;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.SocketTimeoutException;

import app.network.OkHttpHelper;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class BasicDownloadTask implements Downloader {


	@Override
	public int download(DownloadRequest request, CancellationToken networkCanceler,
			ProgressListener progressListener) {
		String httpUrl = request.getUrl();
		String downloadPath = request.getSavePath();

		// Mode 0 resumes from the temp file's current length; mode 1 downloads from the start.
		int downloadMode = request.isAllowResume() ? 0 : 1;
		long speedLimit = request.getSpeedLimit();
		int retryCount = request.getRetryCount();

		Response downloadResponse = null;
		InputStream inputStream = null;
		RandomAccessFile downloadFile = null;
		boolean shouldMoveFile = false;

		File destFile = new File(downloadPath);
		File tempFile = new File(downloadPath + ".tmp");

		while (true) {

			if (networkCanceler.isCancelled()) {
				return 3;
			}

			// Reset for each attempt so the finally block closes only this attempt's stream, file
			// and response.
			downloadResponse = null;
			inputStream = null;
			downloadFile = null;

			try {
				// A non-empty destination file counts as done: full progress is reported and the
				// method returns 0 without a request or rename.
				if (downloadMode != 2 && destFile.exists() && destFile.length() > 0) {
					long fileLength = destFile.length();
					progressListener.onDownloadProgress(httpUrl, fileLength, fileLength);
					break;
				}

				String resolvedUrl = null;
				
				if (request.getCallback() != null) {
					resolvedUrl = request.getCallback().resolve(httpUrl);
				}else{
					resolvedUrl = httpUrl;
				}
				
				if(request.isAllowResume()){
					if (DebugConfig.TEST_MODE) {
						if (!resolvedUrl.contains("cdn-one.example")
								&& !resolvedUrl.contains("cdn-two.example")) {
							ToastUtil.show(
									AppContext.getInstance().getApplication(),
									"当前使用的是OSS服务器, 请切换到cdn服务器");
						} else {
							ToastUtil.show(AppContext.getInstance().getApplication(),
									"当前使用的是cdn服务器");
						}
					}
					
				}

				Request.Builder httpRequestBuilder = new Request.Builder().get().url(resolvedUrl
						.replace(" ", "%20"));

				long downloadSize = 0;

				// With 1000 bytes already in the temp file, the header is "bytes=1000-" and
				// writing continues at offset 1000.
				if (downloadMode == 0) {
					downloadSize = tempFile.length();
					httpRequestBuilder.header("range", "bytes=" + downloadSize
							+ "-");
				}

				Request httpRequest = httpRequestBuilder
						.build();

				downloadResponse = OkHttpHelper
						.getInstance().getClient()
						.newCall(httpRequest).execute();
				
				if (networkCanceler.isCancelled()) {
					return 3;
				}
				
				if (!downloadResponse.isSuccessful()) {
					return 1;
				}

				// A server that ignores the range header sends the whole file, so start over.
				if (downloadMode == 0 && downloadResponse.code() != 206 && downloadSize > 0) {
					downloadSize = 0;
					tempFile.delete();
				}

				// 检查是否返回有效内容
				ResponseBody responseBody = downloadResponse.body();
				
				if(responseBody == null) {
					return 1;
				}
				
				MediaType contentType = responseBody.contentType();
				
				// An HTML body is treated as failure, not saved.
				if(contentType != null && "html".equals(contentType.subtype())) {
					return 1;
				}
				
				StorageUtils.prepareFile(tempFile.getAbsolutePath(), downloadMode != 0);
					
				inputStream = responseBody.byteStream();

				// The body length covers only the remaining bytes, so the offset is added back:
				// 1000 already saved plus 4000 sent gives a total of 5000.
				long contentLength = responseBody.contentLength() + downloadSize;

				if (DebugConfig.debug)
					Log.e("BasicDownloadTask", "httpUrl:" + httpUrl+" responseCode:"+downloadResponse.code()+" contentType:" + contentType +" originalSize:"+downloadSize+" totalSize:"+contentLength);

				downloadFile = new RandomAccessFile(tempFile, "rw");

				// 将下载文件移动到接着下载的地方
				downloadFile.seek(downloadSize);

				// This call passes the bytes already saved; the calls in the loop below pass only
				// each chunk's size, so the listener must add them up.
				progressListener.onDownloadProgress(httpUrl, downloadSize, contentLength);
				
				byte[] buf = new byte[8192];

				int length;

				while ((length = inputStream.read(buf)) != -1) {
					// The chunk is written before the cancel check, so every byte read is kept in
					// the temp file for a later resume.
					downloadFile.write(buf, 0, length);
					if (networkCanceler.isCancelled()) {
						break;
					}
					progressListener.onDownloadProgress(httpUrl, length, contentLength);

					if (DebugConfig.TEST_MODE) {
						if (speedLimit > 0) {
							// The limit is a sleep in milliseconds after each chunk of up to 8192
							// bytes, and only in test mode.
							SystemClock.sleep(speedLimit);
						}
					}
				}

				if (networkCanceler.isCancelled()) {
					return 3;
				}

				shouldMoveFile = true;
				
				break;
				
			} catch (SocketTimeoutException e) {

				// With a retry count of 2, three timeouts in a row return 1; the third makes the
				// count -1. A resumed retry rereads the temp file length.
				retryCount--;

				DebugConfig.logError("DownloadTask", e);

				// 超时重试次数已用完
				if (retryCount < 0) {
					return 1;
				}

			} catch (Exception e) {
				if (DebugConfig.debug) {
					Log.e("DownloadTask", "download :" + e.getMessage());
				}
				DebugConfig.logError("DownloadTask", e);
				return 1;
			} finally {

				IoUtil.closeQuietly(inputStream);

				IoUtil.closeQuietly(downloadFile);

				IoUtil.closeQuietly(downloadResponse);
			}
		}
		
		// Only a complete, uncancelled transfer renames the temp file.
		if (shouldMoveFile) {
			return moveTempFile(request, tempFile, destFile);
		}

		return 0;
	}

	/**
	 * Returns 0 if the rename succeeds, otherwise 1; the temp file stays in place on failure.
	 */
	protected int moveTempFile(DownloadRequest request, File tempFile, File destFile) {
		StorageUtils.prepareFile(destFile.getAbsolutePath(), true);
		if (tempFile.renameTo(destFile)) {
			return 0;
		}
		return 1;
	}
}
