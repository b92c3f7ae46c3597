package com.prisario.photoeditor.utils;

import com.lb.library.StorageUtils;

/**
 * The editor's storage folders.
 */
public class Constants {

    /**
     * A named folder under the app's data folder, without a trailing "/".
     */
    public static String getDirPath(String name) {
        return StorageUtils.getDataPath() + name;
    }
}
