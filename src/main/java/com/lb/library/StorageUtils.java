/*
 * Groups file helpers in three kinds. Name and extension rules work on the string only and never
 * touch the disk. Disk operations create, delete or measure files and log errors instead of
 * throwing. Volume queries use StorageHelper's list and take its first entry as the primary
 * volume. getNameWithoutExtension and getExtension both cut the result of getFileName, so the
 * three agree on what the name is.
 */
package com.lb.library;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.lb.library.storage.StorageHelper;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * File-name rules, file preparation and deletion, the app's data folder and the storage volumes.
 */
public class StorageUtils {

    /**
     * Free space of the volume holding a path.
     */
    public static class StorageInfo {
        /**
         * Stays 0 when the volume could not be read.
         */
        public long availableSize;
    }

    /**
     * The app's own files folder (external when mounted, else internal), ending with "/".
     */
    public static String getDataPath() {
        Application app = AppContext.getInstance().getApplication();
        File dir = app.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is not available, and internal
        // storage is used then.
        if (dir == null) {
            dir = app.getFilesDir();
        }
        // The trailing slash lets callers append a file name directly.
        return dir.getAbsolutePath() + "/";
    }

    /**
     * The root of the primary shared storage.
     */
    public static File getStorageDir() {
        return Environment.getExternalStorageDirectory();
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * Deletes a file, or a folder with everything in it.
     *
     * @return true when nothing is left at that path
     */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        // listFiles returns null for a plain file, so only folders go into the loop. Children are
        // deleted first because a folder that still has entries cannot be deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // If a child could not be deleted, the folder is still non-empty, so this delete fails and
        // the method returns false.
        return file.delete();
    }

    /**
     * The last path segment: "/a/b.jpg" gives "b.jpg".
     */
    public static String getFileName(String path) {
        if (path == null) {
            return null;
        }
        // With no slash, lastIndexOf gives -1 and the whole string is returned. A path ending in
        // '/' gives an empty name.
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * The file name without its extension: "/a/b.tar.gz" gives "b.tar"; a name starting with its
     * only dot is kept whole.
     */
    public static String getNameWithoutExtension(String path) {
        String name = getFileName(path);
        if (name == null) {
            return null;
        }
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps a name like ".nomedia", whose dot is at 0, whole; "a." gives "a".
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /**
     * The extension of the file name, with its leading dot when {@code withDot} is true; "" when
     * the name has none.
     */
    public static String getExtension(String path, boolean withDot) {
        String name = getFileName(path);
        if (name == null) {
            return "";
        }
        int dot = name.lastIndexOf('.');
        // No dot, or only a leading dot, means no extension. "b.tar.gz" gives "gz", or ".gz" when
        // withDot is true.
        if (dot <= 0) {
            return "";
        }
        return name.substring(withDot ? dot : dot + 1);
    }

    /**
     * Makes sure an empty or existing file is at the path: creates the missing parent folders, and
     * first deletes a file already there when {@code deleteOld} is true.
     *
     * @return true when the file exists afterwards
     */
    public static boolean prepareFile(String path, boolean deleteOld) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // If the folders could not be made, createNewFile below throws and the method returns
            // false.
            parent.mkdirs();
        }
        if (deleteOld && file.exists()) {
            // delete recurses, so a folder at the path is removed along with its contents.
            delete(file);
        }
        try {
            // With deleteOld false, an existing file or folder counts as success and is left as it
            // is.
            return file.exists() || file.createNewFile();
        } catch (IOException e) {
            DebugConfig.logError("StorageUtils", e);
            return false;
        }
    }

    /**
     * Mounted storage volumes, the primary first.
     */
    public static List<String> getStoragePaths(Context context) {
        return StorageHelper.getStoragePaths(context);
    }

    /**
     * Whether the path lies on a volume other than the primary one.
     */
    public static boolean isSdCardPath(Context context, String path) {
        if (path == null) {
            return false;
        }
        List<String> paths = getStoragePaths(context);
        // Starts at 1 to skip the primary volume.
        for (int i = 1; i < paths.size(); i++) {
            String root = paths.get(i);
            // Matching root + "/" rather than the bare prefix stops "/storage/X1" from matching a
            // sibling such as "/storage/X12".
            if (path.equals(root) || path.startsWith(root + "/")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether a volume other than the primary one is mounted.
     */
    public static boolean isSdCardAvailable(Context context) {
        return getStoragePaths(context).size() > 1;
    }

    public static StorageInfo getStorageInfo(String path) {
        StorageInfo info = new StorageInfo();
        try {
            // StatFs throws for a path it cannot read. The error is logged and an info with size 0
            // is returned, never null.
            info.availableSize = new StatFs(path).getAvailableBytes();
        } catch (Exception e) {
            DebugConfig.logError("StorageUtils", e);
        }
        return info;
    }
}
