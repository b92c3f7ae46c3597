/*
 * getTrashPath derives a new location under the app's files directory from a path and a media
 * type. getRestorePath picks where to put a file back without overwriting anything. Neither
 * creates folders nor moves files.
 */
package storage;

import android.content.Context;

import java.io.File;

/** Where a trashed file goes (a hidden folder per media type under the app's files) and where it comes back to. */
public class TrashPathUtils {

    /** The trash file for path: type 1 images, 3 videos; a time prefix keeps equal names apart. */
    public static String getTrashPath(Context context, String path, int type) {
        File base = context.getExternalFilesDir(null);
        // Falls back to internal files when getExternalFilesDir returns null, that is, when
        // external app storage is unavailable.
        if (base == null) base = context.getFilesDir();
        // Any type other than 1 goes to the video folder, not only 3.
        File dir = new File(base, ".trash" + File.separator + (type == 1 ? "image" : "video"));
        // Only the file name of path is kept: trashing /a/b/x.jpg at time t yields
        // .trash/image/t_x.jpg under the base folder.
        return new File(dir, System.currentTimeMillis() + "_" + new File(path).getName()).getAbsolutePath();
    }

    /** The original path, or when a file now stands there, the same name with " (n)" before the extension. */
    public static String getRestorePath(String trashPath, String originalPath) {
        // A null original falls back to the trash path itself.
        String path = originalPath == null ? trashPath : originalPath;
        File file = new File(path);
        if (!file.exists()) return path;
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // A dot at index 0 does not start an extension, so .nomedia stays whole and its first
        // candidate is ".nomedia (1)".
        String stem = dot > 0 ? name.substring(0, dot) : name;
        String ext = dot > 0 ? name.substring(dot) : "";
        // Counts up to the first free name: with photo.jpg and photo (1).jpg both present, photo
        // (2).jpg is returned.
        for (int n = 1; ; n++) {
            File candidate = new File(file.getParentFile(), stem + " (" + n + ")" + ext);
            if (!candidate.exists()) return candidate.getAbsolutePath();
        }
    }
}
