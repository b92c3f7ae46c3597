/*
 * Builds Uris for handing gallery files to other apps and decides which folders count as
 * restricted for writing media. getContentUri prefers the app's FileProvider and falls back to a
 * file Uri; getShareUris maps each entity's path through it. isRestrictedPath checks the first
 * folder under the external storage root against the media type's allowed folders.
 */
package com.prisario.gallery.util;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.FileProvider;

import com.prisario.gallery.entity.ImageEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import storage.StorageAccessUtils;

/** Uris that hand gallery files to other apps, and the folders the app may not write media into. */
public class FileUriUtil {

    /** A content Uri of the app's file provider; a file Uri if the provider does not cover the path. */
    public static Uri getContentUri(Context context, String path) {
        try {
            // The authority is the package name plus ".fileprovider"; getUriForFile throws when
            // the path lies outside the provider's configured roots, which leads to the fallback.
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));
        } catch (Exception e) {
            return getFileUri(context, path);
        }
    }

    public static Uri getFileUri(Context context, String path) {
        return Uri.fromFile(new File(path));
    }

    public static ArrayList<Uri> getShareUris(Context context, List<ImageEntity> entities) {
        ArrayList<Uri> uris = new ArrayList<>();
        // Output order matches the input list, one Uri per entity.
        for (ImageEntity entity : entities) {
            uris.add(getContentUri(context, entity.getPath()));
        }
        return uris;
    }

    /**
     * From Android 11 an app without all-files access may put pictures only under DCIM or Pictures,
     * videos only under DCIM or Movies; other folders are restricted.
     */
    public static boolean isRestrictedPath(Context context, String path, boolean isVideo) {
        // Below API 30, with no path, or with all-files access, nothing is restricted.
        if (Build.VERSION.SDK_INT < 30 || path == null || StorageAccessUtils.hasFullAccess()) {
            return false;
        }
        String root = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
        // Paths outside the primary external storage root, such as on another volume, are always
        // restricted.
        if (!path.startsWith(root)) {
            return true;
        }
        // The first folder under the root decides: for root plus "DCIM/Camera/a.jpg", top is
        // "DCIM" and the path is allowed; a file directly at root level has its own name as top
        // and is restricted.
        String top = path.substring(root.length()).split(File.separator, 2)[0];
        return !(Environment.DIRECTORY_DCIM.equals(top)
                || (isVideo ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_PICTURES).equals(top));
    }
}
