/*
 * Static string helpers over file paths. Each builds a name, id or path from the path text with
 * java.io.File, without touching the disk.
 */
package app.util;

import java.io.File;

/** Path helpers of the gallery: bucket ids (MediaStore's lower-cased folder path hash), names and sort keys. */
public class PinyinUtils {

    /** The bucket id of a folder, as MediaStore computes it: the hash of its lower-cased path. */
    public static int getBucketId(String folderPath) {
        // Uses the default locale's lower-casing, so "/sdcard/DCIM" and "/SDCARD/dcim" get the
        // same id; a null path gives 0.
        return folderPath == null ? 0 : folderPath.toLowerCase().hashCode();
    }

    /** The sort key of a name; letters compare as they are, case is ignored by the callers. */
    public static String toPinyin(String text) {
        // Returns the text unchanged; null becomes an empty string, so callers never get null.
        return text == null ? "" : text;
    }

    public static String getDisplayName(String path) {
        return new File(path).getName();
    }

    public static String getBucketDisplayName(String path) {
        File parent = new File(path).getParentFile();
        // A bare file name has no parent folder, so the result is an empty string.
        return parent == null ? "" : parent.getName();
    }

    /** The path the file gets inside the given folder. */
    public static String buildTargetPath(String path, String folder) {
        return new File(folder, new File(path).getName()).getPath();
    }

    /** The path of the file renamed to name, keeping its folder and extension. */
    public static String buildRenamedPath(String path, String name) {
        File file = new File(path);
        String fileName = file.getName();
        int dot = fileName.lastIndexOf('.');
        // Only a dot after the first character starts an extension. "a/.nomedia" renamed to "b"
        // becomes "a/b", while "a/x.tar.gz" keeps only ".gz" and becomes "a/b.gz".
        return file.getParent() + File.separator + name + (dot > 0 ? fileName.substring(dot) : "");
    }

    /** A launcher shortcut id for the file, or null without a path. */
    public static String getShortcutId(String path) {
        // The same path always gives the same id, though two paths whose hashes collide share one.
        return path == null ? null : "image_" + Integer.toHexString(path.hashCode());
    }
}
