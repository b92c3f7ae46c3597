/*
 * Both storage back ends pass their open output stream here and close it themselves afterwards.
 */
package app.save;

import java.io.IOException;
import java.io.OutputStream;

/** Writes a file's content when the storage saves it, in place of the plain bytes (the camera's EXIF writer is one). */
public interface SaveCallback {

    void onSave(OutputStream out) throws IOException;
}
