/*
 * Checks IoUtil's failure handling. closeQuietly must skip nulls, swallow a closing error and keep
 * closing the rest. readString must return what it read before a stream error instead of throwing.
 */
package com.lb.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class IoUtilTest {

    @Test
    public void closeQuietlySkipsNullsAndGoesOnAfterAFailure() {
        Closeable failing = () -> {
            throw new IOException("broken");
        };
        boolean[] closed = {false};
        // The failing closeable is listed first, so closed[0] becomes true only if its IOException
        // is swallowed and the null entry is skipped.
        IoUtil.closeQuietly(failing, null, () -> closed[0] = true);
        assertTrue(closed[0]);
    }

    @Test
    public void readStringKeepsWhatWasReadBeforeAnError() {
        // This wrapper throws where the data would end, so readString never sees -1. The assert
        // requires readString to return all nine characters it read before the error.
        InputStream in = new InputStream() {
            final InputStream data = new ByteArrayInputStream("5&7200000".getBytes(StandardCharsets.UTF_8));

            @Override
            public int read() throws IOException {
                int b = data.read();
                if (b == -1) {
                    throw new IOException("connection reset");
                }
                return b;
            }
        };
        assertEquals("5&7200000", IoUtil.readString(in));
    }
}
