/*
 * Gathers the metadata needed to save a rendered bitmap as an image. createSaveInfo picks a
 * time-based file name, makes sure the target directory exists and fills a SaveInfo.
 * toContentValues turns that SaveInfo into MediaStore columns, and toPhoto turns it into a Photo
 * entity. On API 30 and up without legacy or all-files access, the location is a path relative to
 * a storage volume, written to RELATIVE_PATH; otherwise the absolute path goes into DATA. Both
 * places test hasStorageAccess the same way, so the relative path is set exactly when
 * toContentValues reads it.
 */
package com.prisario.photoeditor.manager.save;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import app.gallery.PhotoPathUtils;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.utils.ImageFileNameFormat;
import com.prisario.photoeditor.utils.SettingsManager;
import com.lb.library.ObjectUtil;
import com.lb.library.StorageUtils;

import java.io.File;

public class PhotoSaveHelper {
    public static ContentValues toContentValues(SaveInfo info) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, info.getDisplayName());
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, info.getMimeType());
        values.put(MediaStore.Images.ImageColumns.WIDTH, info.getWidth());
        values.put(MediaStore.Images.ImageColumns.HEIGHT, info.getHeight());
        values.put(MediaStore.Images.ImageColumns.DATE_ADDED, info.getDateAdded() / 1000);
        // The save time is reused for all three date columns so the entry sorts as just created;
        // DATE_TAKEN is in milliseconds, the other two in seconds.
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, info.getDateAdded());
        values.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, info.getDateAdded() / 1000);
        // Scoped case: MediaStore places the file from RELATIVE_PATH, which createSaveInfo set
        // under this same condition; in the other case the absolute path is given directly.
        if (Build.VERSION.SDK_INT >= 30 && !hasStorageAccess()) {
            values.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, info.getRelativePath());
        } else {
            values.put(MediaStore.Images.ImageColumns.DATA, info.getPath());
        }
        return values;
    }

    public static Photo toPhoto(SaveInfo info) {
        Photo photo = new Photo();
        // The id is the hash of the lower-cased path, so two paths differing only in letter case
        // give the same id.
        photo.setId(info.getPath().toLowerCase().hashCode());
        photo.setData(info.getPath());
        photo.setDateTaken(info.getDateAdded());
        photo.setLastModify(info.getDateAdded());
        // The bucket is keyed the same way, from the lower-cased directory, and named after its
        // last path segment, e.g. "/storage/emulated/0/Pictures/Edit" gives "Edit".
        photo.setBucketId(info.getDirectory().toLowerCase().hashCode());
        photo.setBucketName(new File(info.getDirectory()).getName());
        photo.setWidth(info.getWidth());
        photo.setHeight(info.getHeight());
        return photo;
    }

    // Path relative to the storage volume that contains it, or the Pictures directory if none matches.
    private static String getRelativeDirectory(Context context, String absolutePath) {
        String relativePath = null;
        // Every volume is tested and the last prefix match wins. For example, volume
        // "/storage/emulated/0" with directory "/storage/emulated/0/Pictures/Edit" yields
        // "Pictures/Edit".
        for (String volumePath : StorageUtils.getStoragePaths(context)) {
            String path = volumePath + File.separator;
            if (absolutePath.startsWith(path)) {
                relativePath = absolutePath.substring(path.length());
            }
        }
        return relativePath != null ? relativePath : Environment.DIRECTORY_PICTURES;
    }

    public static SaveInfo createSaveInfo(Context context, Bitmap bitmap, String directory, String imageExtension, String suffix) {
        long currentTimeMillis = System.currentTimeMillis();
        String displayName;
        // The name is the formatted save time plus an optional "_" + suffix, e.g. suffix "2" with
        // extension "png" gives "<time>_2.png".
        if (ObjectUtil.isEmpty(suffix)) {
            displayName = ImageFileNameFormat.getImageNameFormat().format(currentTimeMillis) + "." + imageExtension;
        } else {
            displayName = ImageFileNameFormat.getImageNameFormat().format(currentTimeMillis) + "_" + suffix + "." + imageExtension;
        }
        // A null directory falls back to the default save path from settings; mkdirs also creates
        // any missing parent folders.
        String existDirectory = directory != null ? directory : SettingsManager.getInstance().getDefaultSavePath();
        if (!new File(existDirectory).exists()) {
            new File(existDirectory).mkdirs();
        }
        String path = existDirectory + "/" + displayName;
        SaveInfo saveInfo = new SaveInfo();
        saveInfo.setDisplayName(displayName);
        // Extensions at index 0 or 1 of SUPPORTED_EXTENSIONS map to "image/jpg"; any other
        // extension maps to "image/png".
        saveInfo.setMimeType(imageExtension.equals(PhotoPathUtils.SUPPORTED_EXTENSIONS[0]) || imageExtension.equals(PhotoPathUtils.SUPPORTED_EXTENSIONS[1]) ? "image/jpg" : "image/png");
        saveInfo.setWidth(bitmap.getWidth());
        saveInfo.setHeight(bitmap.getHeight());
        saveInfo.setDateAdded(currentTimeMillis);
        saveInfo.setDirectory(existDirectory);
        saveInfo.setPath(path);
        // The relative path is only filled in for the scoped case; otherwise it is left unset.
        if (Build.VERSION.SDK_INT >= 30 && !hasStorageAccess()) {
            saveInfo.setRelativePath(getRelativeDirectory(context, existDirectory));
        }
        return saveInfo;
    }

    /**
     * isExternalStorageManager exists from API 30 on, and the callers here only reach this method
     * after their SDK_INT >= 30 check.
     */
    public static boolean hasStorageAccess() {
        return Environment.isExternalStorageLegacy() || Environment.isExternalStorageManager();
    }
}
