/*
 * Closes resources while ignoring errors, and drains a stream into UTF-8 text.
 */
package com.lb.library;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Closing streams and other resources without caring for failures, and reading a stream to text.
 */
public final class IoUtil {

    private IoUtil() {
    }

    public static void closeQuietly(Closeable... closeables) {
        // A null array does nothing. Null entries are skipped, and every close is tried even after
        // an earlier one fails.
        if (closeables == null) {
            return;
        }
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (Exception ignored) {
                    // nothing to do when closing fails
                }
            }
        }
    }

    /**
     * The stream's content as UTF-8 text; on a read error, what was read until then. The stream
     * stays open.
     */
    public static String readString(InputStream in) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buffer = new byte[8192];
            try {
                // read returns -1 only at the end; each pass writes exactly the n bytes just read.
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                // The error is swallowed, so the caller gets the partial text, and the error shows
                // only in the debug log.
                DebugConfig.logError("IoUtil", e);
            }
        }
        // Decoding all the bytes at the end keeps multi-byte characters whole when they span two
        // reads.
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
