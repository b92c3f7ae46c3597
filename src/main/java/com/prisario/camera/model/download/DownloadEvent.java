/*
 * Carries the key of a finished download and whether it succeeded; StickerDownloadListener posts
 * it on the event bus.
 */
package com.prisario.camera.model.download;

/**
 * 下载事件定义
 */
public class DownloadEvent {

    private final String stickerKey;
    private final boolean success;

    public DownloadEvent(String stickerKey, boolean success) {
        this.stickerKey = stickerKey;
        this.success = success;
    }



    public String getStickerKey() {
        return stickerKey;
    }

    public boolean getSuccess() {
        return success;
    }
}
