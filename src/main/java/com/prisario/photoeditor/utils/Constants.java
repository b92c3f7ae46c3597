package com.prisario.photoeditor.utils;

import com.lb.library.StorageUtils;

/**
 * The editor's storage folders.
 */
public class Constants {
    /** Prefix that turns an asset path into a path the image loader reads. */
    public static final String BASE_PATH = "file:///android_asset/";
    /** The stamp pen's built-in styles, one asset folder each. */
    public static final String bitmapRootPath = BASE_PATH + "draw/";
    /** Top level of the folder picker: the external storage root. */
    public static String rootPath = android.os.Environment.getExternalStorageDirectory().getAbsolutePath();

    /**
     * A named folder under the app's data folder, without a trailing "/".
     */
    public static String getDirPath(String name) {
        return StorageUtils.getDataPath() + name;
    }
}
