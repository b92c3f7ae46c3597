/*
 * Static helpers for media files: building entities from disk, deriving names and paths under the
 * app root, the cache and DCIM, checking free space before a copy, and testing extensions. Paths
 * are handled as plain strings and File objects.
 */
package com.prisario.gallery.util;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.text.format.Formatter;

import com.prisario.gallery.entity.ImageEntity;
import com.lb.library.AppContext;
import com.lb.library.DebugConfig;
import com.lb.library.StorageUtils;
import com.lb.library.ToastUtil;

import app.album.AlbumHelper;
import app.database.ImageDatabaseManager;

import java.io.File;
import java.io.FileFilter;
import java.util.List;

import photo.camera.beauty.makeup.camera.R;

public class MediaFileUtils {

    /**
     * 删除根目录下的子目录
     */
    public static void deleteSubdirectories() {
        // listFiles returns null when the root does not exist or cannot be read, and the following
        // check covers that.
        File[] children = new File(StoragePaths.getRootPath()).listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                return file.isDirectory();
            }
        });
        if (children != null && children.length != 0) {
            for (File child : children) {
                if (child.isDirectory()) {
                    // File.delete only removes empty directories, so folders that still hold files
                    // are left in place.
                    child.delete();
                }
            }
        }
    }

    /**
     * 根据文件创建ImageEntity
     */
    public static ImageEntity createImageEntity(String filePath, int type, int width, int height, long duration) {
        File file = new File(filePath);
        ImageEntity item = new ImageEntity();
        item.setMediaType(type);
        item.setPath(filePath);
        // Lowercasing before hashing puts folders whose paths differ only in case into the same
        // bucket. The path must have a parent directory.
        item.setBucketId(file.getParent().toLowerCase().hashCode());
        item.setLastModified(file.lastModified());
        item.setBucketName(file.getParentFile().getName());
        item.setWidth(width);
        item.setHeight(height);
        // Size and modification time are read from disk now; a missing file gives 0 for both.
        item.setSize(file.length());
        item.setDuration(duration);
        return item;
    }

    /**
     * 通过地址获取父级
     */
    public static String getParentPath(String path) {
        // A null path gives "", but a bare name with no parent still gives null.
        return path == null ? "" : new File(path).getParent();
    }

    /**
     * 获取相册目录
     */
    public static File getAlbumDir(String name) {
        return new File(StoragePaths.getRootPath(), name + File.separator);
    }

    /**
     * 获取父级文件夹更新时间
     */
    public static long getParentLastModified(String path) {
        // A missing parent folder gives 0 from lastModified.
        File file = new File(new File(path).getParent());
        return file.lastModified();
    }

    /**
     * 获得一个新相册名称
     */
    public static String newAlbumName(Context context) {
        List albums = ImageDatabaseManager.getInstance().queryAlbums(false);
        // Tries the names "<album name> 1" through "<album name> 999" and returns the first that
        // is not already an album path under the root. When all of them are taken, it returns "".
        for (int i = 1; i < 1000; ++i) {
            String name = context.getString(R.string.album_name) + " " + i;
            if (!AlbumHelper.containsAlbumPath(albums, StoragePaths.getRootPath() + name)) {
                return name;
            }
        }
        return "";
    }

    /**
     * 获取文件名称
     */
    public static String getFileName(String newPath) {
        return newPath == null ? "" : new File(newPath).getName();
    }

    /**
     * 获取缓存目录下的子目录路径
     */
    public static String getCacheDirPath(String filename) {
        Application app = AppContext.getInstance().getApplication();
        File cacheFile = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/Android/data/" + app.getPackageName() + "/cache/");
        // Falls back to the app's external cache directory only if the fixed path is missing and
        // cannot be created. The returned subfolder itself is not created: filename "gif" yields
        // ".../cache/gif/".
        if (!cacheFile.exists() && !cacheFile.mkdirs()) {
            try {
                File file = app.getExternalCacheDir();
                if (file != null) {
                    cacheFile = file;
                }
            } catch (Exception e) {
                DebugConfig.logError("GiftUtils", e);
            }
        }
        return cacheFile.getAbsolutePath() + "/" + filename + "/";
    }

    /**
     * 获取Camera的地址
     */
    public static String getCameraPath(String destPath) {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString().concat("/Camera") + "/" + destPath;
    }

    /**
     * 检查空间是否足够
     *
     * @param list    待复制的文件列表
     * @param newPath 复制到的地址
     */
    public static boolean hasEnoughSpace(Context context, List<ImageEntity> list, String newPath) {
        long total = 0;
        for (ImageEntity item : list) {
            // An empty list gives a total of 0, which passes as long as any space is available.
            total += item.getSize();
        }
        String path = newPath;
        List<String> paths = StorageUtils.getStoragePaths(AppContext.getInstance().getApplication());
        for (String p : paths) {
            // Among the storage roots that occur in newPath, the last one in list order is the one
            // measured.
            if (newPath.contains(p)) {
                path = p;
            }
        }
        StorageUtils.StorageInfo info = StorageUtils.getStorageInfo(path);
        // Strict comparison: copying 300 MB onto 300 MB of free space fails, and a toast shows
        // both sizes.
        boolean hasEnough = info.availableSize > total;
        if (!hasEnough) {
            ToastUtil.show(context, context.getString(R.string.space_out_of_operation, Formatter.formatFileSize(context, total).toUpperCase(),
                    Formatter.formatFileSize(context, info.availableSize).toUpperCase()));
        }
        return hasEnough;
    }

    /**
     * gif后缀和路径判断
     */
    public static boolean isGifEntity(ImageEntity item) {
        if (!item.isImage()) {
            return false;
        }
        // Private and trashed items are tested by their original path, other items by their
        // current path.
        String path = item.isPrivate() || item.isTrashed() ? item.getOriginalPath() : item.getPath();
        return isGifPath(path);
    }

    public static boolean isGifPath(String path) {
        return !TextUtils.isEmpty(path) && path.toLowerCase().endsWith(".gif");
    }

    /**
     * svg后缀和路径判断
     */
    public static boolean isSvgEntity(ImageEntity item) {
        if (!item.isImage()) {
            return false;
        }
        String path = item.isPrivate() || item.isTrashed() ? item.getOriginalPath() : item.getPath();
        return isSvgPath(path);
    }

    public static boolean isSvgPath(String path) {
        return !TextUtils.isEmpty(path) && path.toLowerCase().endsWith(".svg");
    }

    /**
     * tif后缀和路径判断
     */
    public static boolean isTifPath(String path) {
        // Only the ".tif" suffix matches, case-insensitively; a name ending in ".tiff" does not.
        return !TextUtils.isEmpty(path) && path.toLowerCase().endsWith(".tif");
    }

    /**
     * 更新文件的修改时间
     */
    public static boolean touchFile(String filePath) {
        boolean result = false;
        try {
            File file = new File(filePath);
            // Returns false if the file system refuses the change or an exception is thrown.
            result = file.setLastModified(System.currentTimeMillis());
        } catch (Exception ignored) {
        }
        return result;
    }
}
