/*
 * Holds constants only. The resource folders are built from DownloadManager.baseDir, so reading
 * any of them first initialises DownloadManager. Each folder path ends with a slash, ready for a
 * name to be appended.
 */
package com.prisario.photoeditor.model.download;

import com.lb.library.StorageUtils;

/**
 * Where the editor's online resources come from and where downloaded templates are kept.
 */
public class DownloadConfig {
    /**
     * Root of the resource server; config files and the paths they name are relative to it. No host is
     * named in the app: a placeholder, which the `app.network.server` setting points at a local server.
     */
    public static final String BASE_URL = "https://resource.example/";

    /** Folders of the downloaded background and sticker groups (a group's name follows) and of group icons. */
    public static final String SAVE_DIR = DownloadManager.baseDir + "/Background/";
    public static final String STICKER_SAVE_PATH = DownloadManager.baseDir + "/Sticker/";
    public static final String iconCacheDir = DownloadManager.baseDir + "/Icon/";

    /** Lookup-table images of the downloadable filters, under "filter/" on the server. */
    public static final String[] FILTER_NAMES = {"filter_0.png", "filter_1.png", "filter_2.png", "filter_3.png", "filter_4.png"};

    /**
     * Unlike the folders above, templates sit directly under the data path, not under baseDir.
     */
    public static final String templateDir = StorageUtils.getDataPath() + "template/";
}
