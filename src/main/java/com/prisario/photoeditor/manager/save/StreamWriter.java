/*
 * Callers open, write, and then always call close with whether writing succeeded, even when open
 * returned null or threw.
 */
package com.prisario.photoeditor.manager.save;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Opens the stream a save writes its picture to, and on close keeps it (recorded in MediaStore) or drops it.
 */
public interface StreamWriter {
    OutputStream open() throws IOException;

    void close(OutputStream outputStream, boolean success);
}
