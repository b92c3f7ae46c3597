/*
 * Runs one URL's download on an executor thread and relays its start, progress and end to the
 * engine on the main thread through a Handler. run posts the start, then blocks in the downloader
 * until it returns a result code, then posts the end. Progress arrives through the
 * ProgressListener callback in between. Cancellation goes through a CancellationToken handed to
 * the downloader, and the scheduled flag lets the engine submit each task once.
 */
package app.download;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lb.library.AppContext;
import com.lb.library.CancellationToken;
import com.lb.library.DebugConfig;
import com.lb.library.ToastUtil;

import java.util.Objects;

/**
 * 单个url的下载任务，回调都切换到主线程
 */
final class DownloadTask implements Runnable, ProgressListener {
    private final downloadapi.Engine engine;
    private final CancellationToken cancelState;
    private final DownloadRequest request;
    private final Handler handler;
    private final Downloader downloader; // 这里才和RetryPolicy关联
    /**
     * Set by the engine on the main thread before the task is handed to an executor.
     */
    private boolean scheduled;


    private DownloadTask(downloadapi.Engine engine, DownloadRequest request) {
        this.engine = engine;
        this.cancelState = new CancellationToken(); // 由Engine的cancelDownload取消
        this.request = request;
        // Uses the main looper so every engine callback touches the engine's maps on the main
        // thread.
        this.handler = new Handler(Looper.getMainLooper());
        // 存在Tag时使用GuardedDownloadTask包装
        this.downloader = request.getTag() == null ? request.getRetryPolicy().getDownloader() : new GuardedDownloadTask(request.getRetryPolicy().getDownloader(), request.getPriority(), request.getTag());
    }

    public static DownloadTask create(downloadapi.Engine engine, DownloadRequest request) {
        // Throws before the engine stores anything for this URL.
        Objects.requireNonNull(request.getUrl(), "DownloadTask : DownloadUrl cannot be null");
        Objects.requireNonNull(request.getSavePath(), "DownloadTask : DownloadSaveFilePath cannot be null");
        if(request.getSpeedLimit() > 0)
        {
            ToastUtil.show(AppContext.getInstance().getContext(), "正在使用弱网环境,请在正式版时取消此操作");
        }
        return new DownloadTask(engine, request);
    }

    private void postDownloadEnd(final String url, final int result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                engine.onDownloadEnd(url, result);
            }
        });
    }

    private void postDownloadStart(final String url) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                engine.onDownloadStart(url);
            }
        });
    }

    /**
     * 通过取消标记停止下载，而非中断线程
     */

    public void cancel() {
        this.cancelState.cancel();
    }

    public boolean isCancelled() {
        return cancelState.isCancelled();
    }

    public boolean isScheduled() {
        return scheduled;
    }

    public void setScheduled(boolean scheduled) {
        this.scheduled = scheduled;
    }

    @Override
    public void onDownloadProgress(final String url, final long downloaded, final long total) {

        // Each report becomes one main-thread message, delivered in the order posted.
        handler.post(new Runnable() {
            @Override
            public void run() {
                engine.onDownloadProgress(url, downloaded, total);
            }
        });
    }

    @Override
    public void run() {
        postDownloadStart(request.getUrl());
        // Blocks this worker thread until the downloader finishes or stops on the token. The
        // result code is passed to the engine unchanged.
        int result = downloader.download(request, cancelState, this);
        if (DebugConfig.debug) {
            Log.e("DownloadTask", "onDownloadEnd url:" + request.getUrl() + " result :" + result);
        }
        // Start, progress and end all go through one main-thread handler, so the engine sees them
        // in that order.
        postDownloadEnd(request.getUrl(), result);

    }

    @Override
    public String toString() {
        return "DownloadTask{" +
                "mDownloadUrl=" + request.getUrl() +
                '}';
    }
}
