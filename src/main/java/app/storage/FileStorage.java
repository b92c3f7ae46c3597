/*
 * The plain-file back end, with the same save and transfer signatures as DocumentStorage. It
 * writes through java.io and creates missing parent folders before each write.
 */
package app.storage;

import app.save.SaveCallback;
import com.lb.library.IoUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Saves and moves files with plain file I/O, for storage the app may write directly. */
public class FileStorage {

    /** Moves oldFile to newFile: a rename where possible, else a copy and delete. An existing target is kept unless replace is set. */
    public boolean transfer(File oldFile, File newFile, String oldPath, String newPath, boolean replace) {
        // Fails early on a missing source or a kept target. Moving "/a/x.jpg" onto an existing
        // "/b/x.jpg" with replace false returns false and touches neither file.
        if (!oldFile.isFile() || (newFile.exists() && !replace)) return false;
        File parent = newFile.getParentFile();
        if (parent != null && !parent.exists()) parent.mkdirs();
        if (newFile.exists()) newFile.delete();
        // A rename moves without copying, but it fails across file systems; in that case the
        // copy-then-delete path below runs.
        if (oldFile.renameTo(newFile)) return true;
        if (!StorageChecker.copyFile(oldPath, newPath, replace)) return false;
        oldFile.delete();
        return true;
    }

    /** Writes data to path, or lets the callback write the content when there is one. */
    public boolean save(String path, byte[] data, SaveCallback callback) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) parent.mkdirs();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            if (callback != null) callback.onSave(out);
            else out.write(data);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            // The partly written file is removed, so a failed save leaves no file at that path.
            file.delete();
            return false;
        } finally {
            IoUtil.closeQuietly(out);
        }
    }
}
