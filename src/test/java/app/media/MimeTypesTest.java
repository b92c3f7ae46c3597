/*
 * Checks that MimeTypes.getMimeInfo maps a path's extension to a mime type and a numeric category.
 */
package app.media;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MimeTypesTest {

    @Test
    public void extensionPicksCategoryAndTypeRegardlessOfCase() {
        // The upper-case JPG still matches, so extension lookup ignores case.
        assertEquals("image/jpeg", MimeTypes.getMimeInfo("/DCIM/a.JPG").mimeType);
        assertEquals(4, MimeTypes.getMimeInfo("/DCIM/a.JPG").category);
    }

    @Test
    public void laterEntryForAnExtensionWins() {
        // wmv is listed more than once, and the expected category 2 is the later entry's.
        assertEquals(2, MimeTypes.getMimeInfo("clip.wmv").category);
    }

    @Test
    public void noDotAndUnknownExtensionAreBothUnknown() {
        // Both a name with no dot and an unlisted extension fall back to the wildcard type and
        // category 7.
        assertEquals("*/*", MimeTypes.getMimeInfo("README").mimeType);
        assertEquals(7, MimeTypes.getMimeInfo("x.nope").category);
    }
}
