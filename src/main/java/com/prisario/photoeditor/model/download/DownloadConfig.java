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

    public static final String templateDir = StorageUtils.getDataPath() + "template/";
}
