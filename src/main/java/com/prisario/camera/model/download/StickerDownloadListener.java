/*
 * Registered once as a global download listener by StickerDownloads.startDownload. It ignores
 * start and progress events. For each successful end whose key carries the sticker prefix, it
 * posts a success DownloadEvent on the default EventBus and passes the key to
 * BeautyDataHelper.applyStyle.
 */
package com.prisario.camera.model.download;

import android.util.Log;

import app.beauty.BeautyDataHelper;

import com.lb.library.DebugConfig;

import downloader.DownloadListener;

import bus.EventBus;

/**
 * 贴纸默认的下载器监听, 用来分发事件及做其他处理
 */
public class StickerDownloadListener implements DownloadListener {

    @Override
    public void onDownloadStart(String key) {

    }

    @Override
    public void onDownloadProgress(String key, long complete, long total) {

    }

    @Override
    public void onDownloadEnd(String key, int errCode) {
        // 贴纸下载成功后需要处理的事情
        if (errCode == 0) {
            // The log line is written only in debug builds.
            if (DebugConfig.debug) {
                Log.e("devlog", "StickerItemGlobalListener onDownloadEnd :" + key);
            }
            // 如果是贴纸下载，则分发该下载事件
            if (StickerDownloads.isStickerDownloadKey(key)) {
                EventBus.getDefault().post(new DownloadEvent(key, true));
                BeautyDataHelper.getInstance().applyStyle(key);
            }
        }
    }

}
