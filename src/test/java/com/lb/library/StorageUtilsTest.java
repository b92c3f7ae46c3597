/*
 * Checks StorageUtils in two areas. The path helpers must take the name and extension from a path.
 * The file operations, run on a JUnit temporary folder, must create a file with its parents, empty
 * an existing file on request and delete a folder tree.
 */
package com.lb.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class StorageUtilsTest {

    /**
     * TemporaryFolder gives each test a fresh root and deletes it afterwards, so files made here
     * do not carry over between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void nameAndExtensionComeFromTheLastSegmentAndLastDot() {
        // Only the last path segment counts, so the dot in the folder "x.y" is ignored. The
        // extension starts at the last dot: "b.tar.gz" gives name "b.tar" and extension "gz", and
        // the dot is kept when the flag is true.
        assertEquals("b.tar.gz", StorageUtils.getFileName("/x.y/b.tar.gz"));
        assertEquals("b.tar", StorageUtils.getNameWithoutExtension("/x.y/b.tar.gz"));
        assertEquals(".gz", StorageUtils.getExtension("/x.y/b.tar.gz", true));
        assertEquals("gz", StorageUtils.getExtension("/x.y/b.tar.gz", false));
    }

    @Test
    public void nameWithoutDotOrWithOnlyALeadingDotHasNoExtension() {
        // A name with no dot, or whose only dot is its first character as in ".nomedia", has an
        // empty extension and keeps its whole name.
        assertEquals("", StorageUtils.getExtension("/x.y/README", true));
        assertEquals("", StorageUtils.getExtension("/a/.nomedia", true));
        assertEquals(".nomedia", StorageUtils.getNameWithoutExtension("/a/.nomedia"));
    }

    @Test
    public void prepareFileCreatesMissingParents() {
        File file = new File(tmp.getRoot(), "a/b/c.mp4");
        // Neither "a" nor "b" exists under the root yet, so a true result and an existing file
        // mean the parents were created first.
        assertTrue(StorageUtils.prepareFile(file.getPath(), false));
        assertTrue(file.isFile());
    }

    @Test
    public void prepareFileEmptiesAnOldFileOnlyWhenAsked() throws IOException {
        File file = tmp.newFile("part.tmp");
        write(file, "12345");
        // With false the five existing bytes survive. With true the file is kept but emptied to
        // length 0.
        StorageUtils.prepareFile(file.getPath(), false);
        assertEquals(5, file.length());
        StorageUtils.prepareFile(file.getPath(), true);
        assertTrue(file.isFile());
        assertEquals(0, file.length());
    }

    @Test
    public void deleteRemovesAFolderWithItsContents() throws IOException {
        File dir = tmp.newFolder("mark1", "sub");
        write(new File(dir, "f.png"), "x");
        File top = dir.getParentFile();
        // The top folder holds a subfolder that holds a file, so delete must recurse, since a
        // plain File.delete fails on a non-empty folder.
        assertTrue(StorageUtils.delete(top));
        assertFalse(top.exists());
    }

    /**
     * Writes the text and closes the writer through try-with-resources, so later length checks see
     * the flushed bytes.
     */
    private static void write(File file, String text) throws IOException {
        try (FileWriter w = new FileWriter(file)) {
            w.write(text);
        }
    }
}
