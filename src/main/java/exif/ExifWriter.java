/*
 * Callers set the JPEG bytes with setSource and queue tags made by createTag. When storage calls
 * onSave, the bytes are written to a temp file, ExifInterface sets each queued tag and saves in
 * place, and the tagged file is streamed to the given output. Tags stay queued after a save,
 * because this class never clears the list.
 */
package exif;

import android.text.TextUtils;

import androidx.exifinterface.media.ExifInterface;

import app.save.SaveCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/** Writes a JPEG with its EXIF tags into the storage's stream: the bytes go through a temp file that androidx ExifInterface saves the tags into. */
public class ExifWriter implements SaveCallback {
    public static final String TAG_MODEL = ExifInterface.TAG_MODEL;
    public static final String TAG_MAKE = ExifInterface.TAG_MAKE;

    private final List<ExifTag> tags = new ArrayList<>();
    private byte[] source;

    public void setSource(byte[] data) {
        source = data;
    }

    /** Returns null when there is no value to write. */
    public ExifTag createTag(String name, String value) {
        return TextUtils.isEmpty(value) ? null : new ExifTag(name, value);
    }

    /**
     * Tags are applied in the order they were added, so for a repeated name the later value is the
     * one saved.
     */
    public void addTag(ExifTag tag) {
        tags.add(tag);
    }

    @Override
    public void onSave(OutputStream out) throws IOException {
        // A real file is used because ExifInterface reads and saves the attributes on a file path.
        File tmp = File.createTempFile("exif", ".jpg");
        try {
            try (FileOutputStream fos = new FileOutputStream(tmp)) {
                fos.write(source);
            }
            ExifInterface exif = new ExifInterface(tmp.getAbsolutePath());
            for (ExifTag tag : tags) {
                exif.setAttribute(tag.name, tag.value);
            }
            exif.saveAttributes();
            try (InputStream in = new FileInputStream(tmp)) {
                byte[] buf = new byte[8192];
                // Copies in 8 KB chunks until read returns -1 at the end of the file.
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            }
        } finally {
            // The temp file is removed even when writing or tagging throws; a failed delete is
            // ignored.
            tmp.delete();
        }
    }
}
