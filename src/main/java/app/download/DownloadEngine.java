/*
 * Coordinates downloads by keeping one DownloadTask per URL and one DownloadTag per caller tag, so
 * several tags can share a URL without it being downloaded twice. Requests enter through
 * startDownload on the main thread, which builds a DownloadRequest for each URL, registers the
 * task and tag in getOrCreateTask, and hands each new task to the request's executor. Tasks report
 * start, progress and end back through onDownloadStart, onDownloadProgress and onDownloadEnd,
 * which offer the URL to every registered tag. The tags then call the notify methods to reach the
 * global listeners. Both maps are read and changed only while holding the single lock.
 */
package app.download;

import android.util.Log;

import com.lb.library.DebugConfig;
import com.lb.library.ListUtil;
import com.lb.library.UiHandler;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import executor.BackgroundExecutor;

public class DownloadEngine implements downloadapi.Engine {
    // 整个下载引擎设计理念：DownloadTask：是一个具体下载任务
    // DownloadTag:是一个请求，包括一个或多个DownloadTask
    // 仅仅使用HashMap和一个锁，且保证某个URL没有被重复执行下载

    /**
     * 登记每个url的DownloadTask，在onDownloadEnd删除它，标识这个请求结束
     */
    private final Map<String, DownloadTask> downloadTasks = new HashMap(); // 加锁
    /**
     * 登记每个tag的DownloadTagState，在cancelDownload删除它，标识这个请求已被取消
     */
    private final Map<String, DownloadTag> tagStates = new HashMap(); // 加锁
    /**
     * addListener and removeListener take it too. The main-thread entry points check
     * Thread.holdsLock on it to catch calls made from inside a loop that already holds it.
     */
    private final Object lock = new Object(); // 删除cacheTask的锁和加锁的Map，用单一锁下载的粒度和Map查找动作包含在里面，逻辑简单

    /**
     * Global listeners that hear about every tag through the notify methods, in addition to each
     * tag's own listener.
     */
    private final Set<downloader.DownloadListener> listeners = new HashSet<>();
    /**
     * Priority and tag used for every URL of a request whose task tag is null.
     */
    private int defaultPriority;
    private String defaultTag;

    /**
     * 获取或创建url对应的DownloadTask，并登记请求对应的DownloadTag
     */
    private DownloadTask getOrCreateTask(DownloadRequest request, downloadapi.DownloadTarget target) {
        // One lock covers both lookups and both inserts, so two callers asking for the same URL
        // cannot each create a task.
        synchronized (lock) {
            // url唯一的，可能被多个Tag共用
            DownloadTask downloadTask = downloadTasks.get(request.getUrl()); // 获取引擎级的
            DownloadTag downloadTagState = tagStates.get(target.getTag()); // 获取请求级的

            // 不存在或已被取消则重新创建
            if (downloadTask == null || downloadTask.isCancelled()) {
                // Replacing a cancelled task under the same URL gives a restart after
                // cancelDownload a fresh, unscheduled task, so the isScheduled check in the
                // callers submits it again.
                downloadTask = DownloadTask.create(this, request); // 没有则创建
                downloadTasks.put(request.getUrl(), downloadTask);
            }

            // 每个tag最多只有一个TagState
            if (downloadTagState == null) { // 不存在则创建
                if (target instanceof downloadapi.SingleRequestSpec) // 单url使用更轻量的SingleDownloadTag
                {
                    downloadapi.SingleRequestSpec requestSpec = (downloadapi.SingleRequestSpec) target;
                    // The tag is built from the spec's own tag and URL, the same tag value used as
                    // the map key below.
                    downloadTagState = new SingleDownloadTag(this, requestSpec.getTag(), requestSpec.getUrl());
                } else if (target instanceof downloadapi.RequestSpec) {
                    downloadapi.RequestSpec requestSpec = (downloadapi.RequestSpec) target;
                    downloadTagState = new MultiDownloadTag(this, requestSpec.getTag(), requestSpec.getUrls(), requestSpec.getTotalSize());
                } else {
                    throw new IllegalArgumentException("Unknown download request!");
                }
                tagStates.put(downloadTagState.getTag(), downloadTagState);
            }
            // This runs on every call, even for an existing tag, so the latest caller's listener
            // replaces the previous one. A repeated request with the same tag but different URLs
            // keeps the old tag's URL set.
            downloadTagState.setListener(target.getListener());
            return downloadTask;
        }
    }

    /**
     * 为多url请求的每个url创建并执行下载任务
     */
    private void startMultiDownload(downloadapi.RequestSpec requestSpec) {
        // A null task tag makes both the tag and the priority fall back to the engine defaults, so
        // the spec's priority is used only together with its own task tag.
        String tag;
        int priority;
        if (requestSpec.getTaskTag() != null) {
            tag = requestSpec.getTaskTag();
            priority = requestSpec.getPriority();
        } else {
            tag = defaultTag;
            priority = defaultPriority;
        }

        // Each URL gets its own request. A URL already running for another tag reuses that task,
        // and the settings from the earlier request stay in force.
        for (String url : requestSpec.getUrls()) {
            // The tag is created on the first URL of the loop, and on later URLs only its listener
            // is set again.
            DownloadTask downloadTask = getOrCreateTask(new DownloadRequest()
                    .setUrl(url)
                    .setSavePath(requestSpec.getPathResolver().getSavePath(url))
                    .setRetryCount(requestSpec.getRetryCount())
                    .setSpeedLimit(requestSpec.getSpeedLimit())
                    .setTag(tag)
                    .setPriority(priority)
                    .setChunkSize(requestSpec.getChunkSize())
                    .setThreadCount(requestSpec.getThreadCount())
                    .setBufferSize(requestSpec.getBufferSize())
                    .setAllowResume(requestSpec.isAllowResume())
                    .setCallback(requestSpec.getCallback())
                    .setRetryPolicy(requestSpec.getRetryPolicy()), requestSpec);
            // Marking before submitting means a URL shared by several requests is handed to an
            // executor once. Every start runs on the main thread, so this unlocked flag is read
            // and written from one thread.
            if (!downloadTask.isScheduled()) // 尚未加入线程池执行
            {
                downloadTask.setScheduled(true);
                // The executor comes from the spec, so different requests may run their tasks on
                // different executors.
                requestSpec.getExecutor().execute(downloadTask);
            }
        }
    }

    /**
     * 为单url请求创建并执行下载任务
     */
    private void startSingleDownload(downloadapi.SingleRequestSpec requestSpec) {

        // Same tag and priority fallback as in startMultiDownload.
        String tag;
        int priority;
        if (requestSpec.getTaskTag() != null) {
            tag = requestSpec.getTaskTag();
            priority = requestSpec.getPriority();
        } else {
            tag = defaultTag;
            priority = defaultPriority;
        }
        String url = requestSpec.getUrl();
        // An existing task for this URL is returned as is, and the request built here is then
        // discarded.
        DownloadTask downloadTask = getOrCreateTask(new DownloadRequest()
                .setUrl(url)
                .setSavePath(requestSpec.getPathResolver().getSavePath(url))
                .setRetryCount(requestSpec.getRetryCount())
                .setSpeedLimit(requestSpec.getSpeedLimit())
                .setTag(tag)
                .setPriority(priority)
                .setChunkSize(requestSpec.getChunkSize())
                .setThreadCount(requestSpec.getThreadCount())
                .setBufferSize(requestSpec.getBufferSize())
                .setAllowResume(requestSpec.isAllowResume())
                .setCallback(requestSpec.getCallback())
                .setRetryPolicy(requestSpec.getRetryPolicy()), requestSpec);
        if (!downloadTask.isScheduled()) // 尚未加入线程池执行
        {
            downloadTask.setScheduled(true);
            requestSpec.getExecutor().execute(downloadTask);
        }
    }


    @Override
    public void attachListener(final String tag, final String url, final downloader.DownloadListener listener) {
        // Runs only on the main thread and only when this thread does not hold the lock. Otherwise
        // it reposts itself to the UI handler, so a call made from a tag callback during a locked
        // loop waits until that loop has ended instead of changing tagStates while it is being
        // iterated.
        if (BackgroundExecutor.isMainThread() && !Thread.holdsLock(lock)) {
            synchronized (lock) {
                DownloadTag tagState = tagStates.get(tag);
                if (tagState != null) // Tag没有被取消，
                {
                    tagState.setListener(listener);
                } else {
                    // If the tag was cancelled or already finished but the URL is still
                    // downloading, a new single-URL tag is made so the listener can follow the
                    // running task. With a null URL, or a URL that has no task, the listener is
                    // dropped.
                    if (url != null && downloadTasks.containsKey(url)) // Task存在则容错
                    {
                        DownloadTag newState = new SingleDownloadTag(this, tag, url);
                        newState.setListener(listener);
                        tagStates.put(tag, newState); // 新的状态
                    }
                }
            }
        } else {
            UiHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    attachListener(tag, url, listener);
                }
            });
        }
    }

    @Override
    public void removeListener(downloader.DownloadListener downloadListener) {
        synchronized (lock) {
            listeners.remove(downloadListener);
        }
    }

    @Override
    public void addListener(downloader.DownloadListener downloadListener) {
        synchronized (lock) {
            listeners.add(downloadListener);
        }
    }

    @Override
    public void notifyDownloadStart(String tag) {
        // Called by the tags while they handle onDownloadStart, so on the main thread with the
        // lock held.
        for (downloader.DownloadListener listener : listeners) {
            listener.onDownloadStart(tag);
        }
    }

    @Override
    public void detachAllListeners() {
        // Clears only the per-tag listeners. The global listeners set is left as it is, so
        // registrations made through addListener keep receiving events.
        if (BackgroundExecutor.isMainThread() && !Thread.holdsLock(lock)) {
            synchronized (lock) {
                for (Map.Entry<String, DownloadTag> entry : tagStates.entrySet()) // 遍历所有的Tag
                {
                    entry.getValue().setListener(null);
                }
            }
        } else {
            UiHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    detachAllListeners();
                }
            });
        }
    }

    @Override
    public void notifyDownloadProgress(String tag, long downloaded, long total) {
        for (downloader.DownloadListener listener : listeners) {
            listener.onDownloadProgress(tag, downloaded, total);
        }
    }

    @Override
    public void startDownload(final downloadapi.DownloadTarget target) {
        // Keeping every start on the main thread is what lets isScheduled work without the lock. A
        // target of neither spec type does nothing.
        if (BackgroundExecutor.isMainThread() && !Thread.holdsLock(lock)) {
            if (target instanceof downloadapi.SingleRequestSpec) // 单url使用更轻量的SingleDownloadTag
            {
                startSingleDownload((downloadapi.SingleRequestSpec) target);
            } else if (target instanceof downloadapi.RequestSpec) {
                startMultiDownload((downloadapi.RequestSpec) target);
            }
        } else {
            UiHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    startDownload(target);
                }
            });
        }
    }

    @Override
    public int getDownloadState(String tag, String url, downloader.PathResolver pathResolver) {
        // A live tag's own state wins. Only a tag that is unknown (never started, cancelled, or
        // removed after finishing) falls back to checking the file on disk.
        synchronized (lock) {
            DownloadTag tagState = tagStates.get(tag);
            if (tagState != null) {
                return tagState.getState();
            }
        }
        File targetFile = new File(pathResolver.getSavePath(url)); // 根据文件是否存在来判断
        // A file that exists and holds at least one byte gives 3, the value a finished tag
        // reports. A missing or empty file gives 0.
        return targetFile.exists() && targetFile.length() > 0 ? 3 : 0;
    }

    @Override
    public void notifyDownloadEnd(String tag, int result) {
        // Iterates a copy so a listener may add or remove listeners, itself included, in its end
        // callback without disturbing the loop.
        for (downloader.DownloadListener listener : new HashSet<>(listeners)) {
            listener.onDownloadEnd(tag, result);
        }
    }

    @Override
    public int getGroupState(String tag, List<String> urls, downloader.PathResolver pathResolver) {
        synchronized (lock) {
            // A live group tag reports its own state, just as in getDownloadState.
            DownloadTag tagState = tagStates.get(tag);

            if (tagState != null) {
                return tagState.getState();
            }
        }
        // Every URL needs a non-empty file for 3, and the first missing or empty file stops the
        // scan with 0. An empty URL list yields 3.
        boolean allDownloaded = true;
        File targetFile;
        for (String url : urls) {
            targetFile = new File(pathResolver.getSavePath(url)); // 根据文件是否存在来判断
            if (!targetFile.exists() || targetFile.length() <= 0) {
                allDownloaded = false;
                break;
            }
        }
        return allDownloaded ? 3 : 0;
    }


    @Override
    public void cancelDownload(final String tag) {
        if (BackgroundExecutor.isMainThread() && !Thread.holdsLock(lock)) {
            synchronized (lock) {
                DownloadTag tagState = tagStates.remove(tag); // 删除下载状态

                if (tagState != null) {
                    // Dropping the listener first means the caller hears nothing more for this
                    // tag, even from tasks left running for other tags.
                    tagState.setListener(null);
                    List<String> urls = tagState.getUrls(); // 注意：一个下载Task可能被多个下载Tag使用，这里仅停止属于当前Tag时才可以停止

                    // values() is a live view that already excludes the removed tag, so the check
                    // below sees only the other tags.
                    Collection<DownloadTag> downloadTagStates = tagStates.values();
                    for (String url : urls) {
                        boolean canBeCancelled = true;
                        for (DownloadTag downloadTagState : downloadTagStates) // 遍历剩余的Tag
                        {
                            // isDownloaded only tests whether a tag holds the URL, so a URL shared
                            // with any remaining tag keeps running. For example, with tags
                            // A={u1,u2} and B={u2}, cancelling A cancels u1 and keeps u2.
                            if (downloadTagState.isDownloaded(url)) // 存在URL被其它Tag使用则不许停止
                            {
                                canBeCancelled = false;
                                break;
                            }
                        }
                        if (canBeCancelled) {
                            // The task leaves the map before it is cancelled, so a later start for
                            // this URL creates a new task instead of finding the cancelled one.
                            DownloadTask task = downloadTasks.remove(url);
                            if (task != null) {
                                task.cancel(); // 真正的下载取消
                            }
                        }
                    }
                }
            }
        } else {
            UiHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    cancelDownload(tag);
                }
            });
        }

    }

    @Override
    public void onDownloadEnd(String url, int result) {
        // 每个Task只对应一个Url，但是可能出现在多个Tag中
        synchronized (lock) {
            // 更新所有Tag
            for (Map.Entry<String, DownloadTag> entry : tagStates.entrySet()) // 尝试所有的Tag中的URL
            {
                // Every tag is offered the URL and tags without it ignore the call, so one
                // finished URL can end several tags at once.
                entry.getValue().updateProgress(url, result);
            }
            // Removing the task lets a later request for the same URL create a fresh one.
            downloadTasks.remove(url); // 下载结束，删除Task
            // 删除已结束的Tag
            ListUtil.removeIf(tagStates, new ListUtil.ListPredicate<Map.Entry<String, DownloadTag>>() {
                @Override
                public boolean test(Map.Entry<String, DownloadTag> entry) {
                    return entry.getValue().getState() == 3;
                }
            });

            if (DebugConfig.debug) {
                // Debug-only logging of how many tasks and tags remain registered.
                Log.e("DownloadEngine", "onDownloadEnd mDownloadTaskCache剩余:" + downloadTasks.size());
                Log.e("DownloadEngine", "onDownloadEnd mDownloadTagStateCache剩余:" + tagStates.size());
            }
        }

    }

    @Override
    public void onDownloadProgress(String url, long downloaded, long total) {
        synchronized (lock) {
            // 更新所有Tag
            for (Map.Entry<String, DownloadTag> entry : tagStates.entrySet()) // 尝试所有的Tag中的URL
            {
                // The tags add up downloaded as an increment per report. Tags that do not hold
                // this URL ignore the call.
                entry.getValue().onDownloadProgress(url, downloaded, total);
            }
        }
    }

    @Override
    public void onDownloadStart(String url) {
        synchronized (lock) {
            // 更新所有Tag
            for (Map.Entry<String, DownloadTag> entry : tagStates.entrySet()) // 尝试所有的Tag中的URL
            {
                // This is the tag's start callback, not the engine's startDownload.
                entry.getValue().startDownload(url);
            }
        }
    }
}
