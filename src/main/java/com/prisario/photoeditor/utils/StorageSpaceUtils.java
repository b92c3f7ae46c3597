package com.prisario.photoeditor.utils;

import android.os.Environment;
import android.os.StatFs;

/** Free space on shared storage. */
public class StorageSpaceUtils {
    /** Bytes available on the external storage volume; 0 when it cannot be read. */
    public static long getAvailableSpace() {
        try {
            return new StatFs(Environment.getExternalStorageDirectory().getPath()).getAvailableBytes();
        } catch (Exception e) {
            return 0;
        }
    }
}
