/*
 * Maps a sticker URL to a file in the download directory, named by the hash code of a normalised
 * form of the URL.
 */
package com.prisario.camera.model.download;

import downloader.PathResolver;

/**
 * 云端贴纸的本地存放路径解析
 */
public class StickerPathResolver implements PathResolver {
    public static final StickerPathResolver INSTANCE = new StickerPathResolver();

    @Override
    public String getSavePath(String itemUrl) {
        // 从第8个字符开始查找"/", 跳过协议头中的"//"
        int lastNode = itemUrl.indexOf('/', 8);
        if (lastNode >= 0) {
            itemUrl = "https://cdn.camera.example/" + itemUrl.substring(lastNode + 1);
        }

        // The file name is the decimal String.hashCode of the URL, so it may begin with a minus
        // sign.
        return StickerDownloads.DOWNLOAD_DIR.concat("/" + itemUrl.hashCode());
    }
}
