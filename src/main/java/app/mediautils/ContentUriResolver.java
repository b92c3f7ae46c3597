/*
 * Maps a file path to the MediaStore table that a query or insert for it uses. getMediaBaseUri
 * looks up the mime type of the text after the last dot and picks the images, video or audio table
 * by its prefix. Every other case, including no dot and an unknown extension, falls back to
 * getFileBaseUri, the files table of the external volume, which ignores both its arguments.
 */
package app.mediautils;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.util.Locale;

/** Picks the MediaStore table uri (files, or images/video/audio by the file's extension) for a path. */
public final class ContentUriResolver {

    private ContentUriResolver() {
    }

    public static Uri getFileBaseUri(Context context, String path) {
        return MediaStore.Files.getContentUri("external");
    }

    /** The images, video or audio table by the path's mime type; any other file goes to the files table. */
    public static Uri getMediaBaseUri(Context context, String path) {
        int dot = path == null ? -1 : path.lastIndexOf('.');
        // The extension is lower-cased first, so "photo.JPG" looks up "jpg", gets image/jpeg and
        // lands in the images table.
        String mime = dot < 0 ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(path.substring(dot + 1).toLowerCase(Locale.ROOT));
        if (mime == null) {
            return getFileBaseUri(context, path);
        } else if (mime.startsWith("image/")) {
            return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        } else if (mime.startsWith("video/")) {
            return MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        } else if (mime.startsWith("audio/")) {
            return MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        }
        return getFileBaseUri(context, path);
    }
}
