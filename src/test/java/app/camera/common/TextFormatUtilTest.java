/*
 * Checks how TextFormatUtil turns EXIF rational coordinates into signed degrees and milliseconds
 * into clock text.
 */
package app.camera.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TextFormatUtilTest {

    @Test
    public void exifRationalsBecomeSignedDegrees() {
        // 37 + 30/60 + 36/3600 = 37.51; "N" keeps the sign positive.
        assertEquals(37.51f, TextFormatUtil.parseCoordinate("N", "37/1,30/1,36/1"), 1e-4f);
        // 122 + 30/60 = 122.5, and "W" makes it negative.
        assertEquals(-122.5f, TextFormatUtil.parseCoordinate("W", "122/1,30/1,0/1"), 1e-4f);
    }

    @Test
    public void durationsShowHoursOnlyWhenThereAreSome() {
        assertEquals("00:00", TextFormatUtil.formatDuration(1));
        assertEquals("00:01", TextFormatUtil.formatDuration(2));
        assertEquals("01:05", TextFormatUtil.formatDuration(65_000));
        // 3,723,000 ms is 3723 s, that is 1 h 2 min 3 s, so an hours field appears.
        assertEquals("1:02:03", TextFormatUtil.formatDuration(3_723_000));
    }
}
