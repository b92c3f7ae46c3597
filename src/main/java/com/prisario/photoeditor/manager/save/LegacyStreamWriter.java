/*
 * Used for direct file saves. open creates the file at the SaveInfo path, and close uses the
 * success flag to either keep the file and register it with MediaStore or delete it.
 */
package com.prisario.photoeditor.manager.save;

import android.provider.MediaStore;

import com.lb.library.AppContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes the picture to its file path, then records the file in MediaStore; a failed save deletes the file.
 */
public class LegacyStreamWriter implements StreamWriter {
    private final SaveInfo info;

    public LegacyStreamWriter(SaveInfo info) {
        this.info = info;
    }

    @Override
    public OutputStream open() throws IOException {
        return new FileOutputStream(info.getPath());
    }

    @Override
    public void close(OutputStream outputStream, boolean success) {
        try {
            if (outputStream != null) {
                outputStream.close();
            }
        } catch (IOException e) {
            // A close that fails may leave a partial file, so it counts as a failed save.
            success = false;
        }
        if (!success) {
            new File(info.getPath()).delete();
            return;
        }
        // The row is inserted only after the stream is closed, so the gallery entry appears only
        // for a complete file.
        AppContext.getInstance().getContext().getContentResolver()
                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PhotoSaveHelper.toContentValues(info));
    }
}
