/*
 * For scoped storage. open must be called before close, because close works on the Uri that open
 * stored. The pending flag hides the row from other apps while bytes are written, and close then
 * either clears the flag or deletes the row.
 */
package com.prisario.photoeditor.manager.save;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.MediaStore;

import com.lb.library.AppContext;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Scoped storage: inserts a pending MediaStore row and writes through its Uri; success publishes the row, failure removes it.
 */
public class ScopedStreamWriter implements StreamWriter {
    private final SaveInfo info;
    /**
     * Set by open. It stays null if the insert failed, which close treats as nothing to publish or
     * remove.
     */
    private Uri uri;

    public ScopedStreamWriter(SaveInfo info) {
        this.info = info;
    }

    private ContentResolver resolver() {
        return AppContext.getInstance().getContext().getContentResolver();
    }

    @Override
    public OutputStream open() throws IOException {
        ContentValues values = PhotoSaveHelper.toContentValues(info);
        values.put(MediaStore.Images.ImageColumns.IS_PENDING, 1);
        uri = resolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // A null Uri returns a null stream, which the caller counts as a failure. If
        // openOutputStream throws, the row is already inserted, and close removes it because
        // success is false.
        return uri == null ? null : resolver().openOutputStream(uri);
    }

    @Override
    public void close(OutputStream outputStream, boolean success) {
        try {
            if (outputStream != null) {
                outputStream.close();
            }
        } catch (IOException e) {
            success = false;
        }
        if (uri == null) {
            return;
        }
        if (success) {
            ContentValues values = new ContentValues();
            // Clearing IS_PENDING makes the finished image visible to other apps.
            values.put(MediaStore.Images.ImageColumns.IS_PENDING, 0);
            resolver().update(uri, values, null, null);
        } else {
            resolver().delete(uri, null, null);
        }
    }
}
