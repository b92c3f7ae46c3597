/*
 * Helpers that pick a save extension from the save-format setting, find a photo in a list by its
 * data path, and resolve a content URI to a file path through the media store.
 */
package app.gallery;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.utils.FileUtils;
import com.lb.library.ListUtil;
import com.prisario.photoeditor.utils.SettingsManager;
import com.lb.library.DebugConfig;
import com.lb.library.IoUtil;

import java.util.List;

public class PhotoPathUtils {
    /**
     * resolveExtension relies on index 0 being "jpg" and index 2 being "png".
     */
    public static String[] SUPPORTED_EXTENSIONS = new String[]{"jpg", "jpeg", "png"};

    public static String resolveExtension(String originalPath) {
        int format = SettingsManager.getInstance().getSaveFormat();
        // Format 1 gives "jpg" and format 2 gives "png". Any other value keeps the source
        // extension when it is listed, so "a.jpeg" gives "jpeg" and "b.webp" falls back to "jpg";
        // the comparison is case-sensitive.
        if (format == 1) {
            return SUPPORTED_EXTENSIONS[0];
        } else if (format == 2) {
            return SUPPORTED_EXTENSIONS[2];
        } else {
            // keep origin
            String originExtension = FileUtils.getExtension(originalPath);
            for (String extension : SUPPORTED_EXTENSIONS) {
                if (originExtension.equals(extension)) {
                    return originExtension;
                }
            }
            return SUPPORTED_EXTENSIONS[0];
        }
    }

    public static Photo findPhotoByPath(List<Photo> photos, String path) {
        // Returns null for an empty list or path; otherwise it returns the first photo whose path
        // matches exactly.
        if (ListUtil.isEmpty(photos) || TextUtils.isEmpty(path)) {
            return null;
        }
        for (Photo photo : photos) {
            if (photo.getData().equals(path)) {
                return photo;
            }
        }
        return null;
    }

    @SuppressWarnings("TryFinallyCanBeTryWithResources")
    public static String getPathFromUri(Context context, Uri uri) {
        String path = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null,
                    null);
            if (cursor != null) {
                // An empty cursor makes moveToFirst fail, so getString throws, the exception is
                // caught, and null is returned.
                cursor.moveToFirst();
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            } else {
                // Without a cursor, the URI's own path component is used instead.
                path = uri.getPath();
            }
        } catch (Exception e) {
            if (DebugConfig.debug) {
                e.printStackTrace();
            }
        } finally {
            IoUtil.closeQuietly(cursor);
        }
        return path;
    }
}
