/*
 * Static file helpers: a writability probe that climbs to the nearest existing folder, and a
 * streamed copy that backs FileStorage's fallback move.
 */
package app.storage;

import com.lb.library.IoUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/** Plain file checks and copies shared by the storage back ends. */
public class StorageChecker {

    /** A file is writable when it, or for a new file the nearest existing folder above it, may be written. */
    public static boolean canWrite(File file) {
        File f = file;
        // For "/sd/new/dir/a.jpg" where only "/sd" exists, the answer is whether "/sd" is
        // writable. A path with no existing ancestor gives false.
        while (f != null && !f.exists()) {
            f = f.getParentFile();
        }
        return f != null && f.canWrite();
    }

    /** Copies src to dst, creating dst's folders; an existing dst is kept unless replace is set. */
    public static boolean copyFile(String src, String dst, boolean replace) {
        File in = new File(src);
        File out = new File(dst);
        if (!in.isFile() || (out.exists() && !replace)) return false;
        File parent = out.getParentFile();
        // A parent folder that cannot be made fails the copy before any file is opened.
        if (parent != null && !parent.exists() && !parent.mkdirs()) return false;
        InputStream is = null;
        OutputStream os = null;
        try {
            is = new FileInputStream(in);
            os = new FileOutputStream(out);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = is.read(buffer)) != -1) {
                os.write(buffer, 0, n);
            }
            return true;
        } catch (Exception e) {
            // The partial target is deleted, so a failed copy leaves no file at dst.
            out.delete();
            return false;
        } finally {
            IoUtil.closeQuietly(is);
            IoUtil.closeQuietly(os);
        }
    }
}
