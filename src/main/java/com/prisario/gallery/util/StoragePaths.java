/*
 * Builds the absolute path of the shared external storage root with a trailing "/", so a folder
 * name can be appended directly.
 */
package com.prisario.gallery.util;

import android.os.Environment;

/** Where the gallery makes new album folders: the root of the shared storage. */
public class StoragePaths {
    /** The storage root, ending with a separator. */
    public static String getRootPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
    }
}
