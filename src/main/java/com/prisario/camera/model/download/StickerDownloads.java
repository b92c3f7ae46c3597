/*
 * Static helpers around Downloader for sticker thumbnails. Each download is keyed by the sticker
 * prefix plus the thumbnail path and saved where StickerPathResolver says. startDownload adds the
 * global StickerDownloadListener on its first call, queues the request on the background executor
 * and shows the progress dialog. Other methods read the download state or local file and forward
 * listener registration to Downloader.
 */
package com.prisario.camera.model.download;

import android.text.TextUtils;

import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.dialog.DialogStickerDownload;
import com.prisario.face.entity.StickerItem;
import com.prisario.photoeditor.utils.Constants;

import java.io.File;

import downloader.DownloadListener;
import downloader.DownloadRequest;
import downloader.Downloader;

import executor.BackgroundExecutor;

/**
 * 贴纸下载类
 */
public class StickerDownloads {
    public static final String DOWNLOAD_DIR = Constants.getDirPath("Download");

    /**
     * Set by the first startDownload call, so the global listener is added only once per process.
     */
    private static boolean initialized = false;

    // 创建下载请求, 并显示下载对话框
    public static void startDownload(BaseActivity activity, StickerItem stickerItem, DownloadListener listener) {
        if (!initialized) {
            initialized = true;
            Downloader.addListener(new StickerDownloadListener());
        }
        // isStickerDownloadKey relies on this prefix, and isMatchingItem relies on the thumbnail
        // path being the suffix.
        final String stickerKey = "fu_sticker:" + stickerItem.getThumbnailPath();
        DownloadRequest request = new DownloadRequest()
                .setKey(stickerKey)
                .setUrl(stickerItem.getThumbnailPath())
                .setPathResolver(StickerPathResolver.INSTANCE)
                .setListener(listener)
                .setVersionCheck(126, "https://update.camera.example/app_update.xml")
                .setExecutor(BackgroundExecutor.getExecutor());
        Downloader.download(request);

        // The download is queued even when the activity is null or destroyed; only the dialog is
        // skipped.
        if (activity != null && !activity.isDestroyed()) {
            DialogStickerDownload.create(stickerItem).show(activity.getSupportFragmentManager(), null);
        }

    }

    /**
     * Returns 0 when no downloaded file exists yet.
     */
    public static long getLastModified(StickerItem stickerItem) {
        File file = new File(getLocalPath(stickerItem));
        if (file.exists()) {
            return file.lastModified();
        }
        return 0;
    }


    // 获取贴纸下载状态
    public static int getDownloadState(StickerItem stickerItem) {
        // An enabled item or one without a thumbnail path counts as finished (3); otherwise
        // Downloader computes the state from the same key and resolver that startDownload uses.
        if(stickerItem.isEnabled()){
            return 3;
        }
        // 没有图片地址时直接返回完成
        if (TextUtils.isEmpty(stickerItem.getThumbnailPath())) {
            return 3;
        }

        return Downloader.getState("fu_sticker:" + stickerItem.getThumbnailPath(), stickerItem.getThumbnailPath(),
            StickerPathResolver.INSTANCE);
    }

    // 生成本地路径
    public static String getLocalPath(StickerItem stickerItem) {
        return StickerPathResolver.INSTANCE.getSavePath(stickerItem.getThumbnailPath());
    }

    public static boolean isStickerDownloadKey(String key) {
        return key != null && key.startsWith("fu_sticker:");
    }

    // 判断当前item与key是否匹配
    public static boolean isMatchingItem(String downLoadKey, StickerItem stickerItem) {
        // 如果下载key以item的图片地址结尾, 则判定二者为一对
        return downLoadKey != null && stickerItem != null && !TextUtils.isEmpty(stickerItem.getThumbnailPath()) && downLoadKey.endsWith(stickerItem.getThumbnailPath());
    }

    // downloader代理
    public static void addListener(DownloadListener listener) {
        Downloader.addListener(listener);
    }

    public static void removeListener(DownloadListener downloadListener) {
        Downloader.removeListener(downloadListener);
    }

    /**
     * Registers the listener for this one task key only, unlike addListener, which receives every
     * download.
     */
    public static void addItemListener(StickerItem stickerItem, DownloadListener listener) {
        Downloader.addTaskListener("fu_sticker:" + stickerItem.getThumbnailPath(), listener);
    }
}
