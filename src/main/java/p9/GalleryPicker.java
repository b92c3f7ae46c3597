/*
 * Turns an incoming intent into a local file path and mime type. The uri comes from the intent's
 * data or, failing that, from EXTRA_STREAM. A content uri is resolved to a path through the
 * MediaStore DATA column, and PickOptions decides whether the mime type is taken. Every failure,
 * from a missing uri to a file that does not exist, gives a PickResult with a null path.
 */
package p9;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.lb.library.IoUtil;

import java.io.File;

/**
 * Reads the picture or video that an outside app hands over in an intent (data or EXTRA_STREAM):
 * its file path and mime type.
 */
public final class GalleryPicker {

    private GalleryPicker() {
    }

    /** Mime types of pictures and videos. */
    public static String[] mediaTypes() {
        // These are prefixes, not full types: PickOptions matches them with startsWith, so
        // "image/" takes "image/png"; each call returns a new array.
        return new String[]{"image/", "video/"};
    }

    public static PickResult pick(Context context, Intent intent, PickOptions options) {
        Uri uri = intent == null ? null : intent.getData();
        if (uri == null && intent != null) {
            uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        }
        if (uri == null) {
            return new PickResult(null, null);
        }
        // The uri can only be non-null when intent is, so intent is not null here.
        String mimeType = intent.getType();
        // The resolver is asked only for content uris without an intent type; a file uri without
        // one keeps a null type.
        if (mimeType == null && "content".equals(uri.getScheme())) {
            mimeType = context.getContentResolver().getType(uri);
        }
        String path = "file".equals(uri.getScheme()) ? uri.getPath() : queryPath(context, uri);
        // A file that exists is still refused when its type is rejected; for example, a file uri
        // with a null type passes only with allowUnknownType set.
        if (path == null || !new File(path).exists() || !options.accepts(mimeType)) {
            return new PickResult(null, null);
        }
        return new PickResult(path, mimeType);
    }

    private static String queryPath(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            // A uri with no matching row, or a query that throws a runtime exception, gives null,
            // which pick treats as no file.
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        } catch (RuntimeException e) {
            return null;
        } finally {
            IoUtil.closeQuietly(cursor);
        }
    }

    /** Which mime types are taken; an unknown type is taken only when allowUnknownType is set. */
    public static final class PickOptions {
        private String[] mimeTypes;
        private boolean allowUnknownType;

        public PickOptions setMimeTypes(String[] mimeTypes) {
            this.mimeTypes = mimeTypes;
            return this;
        }

        public PickOptions setAllowUnknownType(boolean allowUnknownType) {
            this.allowUnknownType = allowUnknownType;
            return this;
        }

        boolean accepts(String mimeType) {
            // Null and empty types are treated alike.
            if (TextUtils.isEmpty(mimeType)) {
                return allowUnknownType;
            }
            // Without a list, every known type is accepted, whereas an empty array accepts none.
            if (mimeTypes == null) {
                return true;
            }
            for (String prefix : mimeTypes) {
                if (mimeType.startsWith(prefix)) {
                    return true;
                }
            }
            return false;
        }
    }

    /** The picked file, or none. */
    public static final class PickResult {
        private final String path;
        private final String mimeType;

        PickResult(String path, String mimeType) {
            this.path = path;
            this.mimeType = mimeType;
        }

        public boolean isSuccess() {
            // Success depends only on the path, so a successful result can still carry a null mime
            // type.
            return path != null;
        }

        public String getPath() {
            return path;
        }

        public String getMimeType() {
            return mimeType;
        }
    }
}
