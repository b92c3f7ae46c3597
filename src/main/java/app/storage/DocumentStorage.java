/*
 * Maps each File under ExternalStorage.sdCardPath to a document of the granted tree, and writes,
 * moves and deletes it through DocumentsContract. setDocumentUri must be called before canWrite,
 * save or transfer, because every document uri is built from that string.
 */
package app.storage;

import android.content.ContentResolver;
import android.content.Context;
import android.content.UriPermission;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.text.TextUtils;

import app.save.SaveCallback;
import com.lb.library.IoUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

/** Saves and moves files on the SD card through the document tree the user granted (a tree Uri of the card's root). */
public class DocumentStorage {

    private static final String TREE_URI_PREFIX = "content://com.android.externalstorage.documents/tree/";
    private final ContentResolver resolver;
    /**
     * Must name the tree of the card's root, because documentOf appends paths relative to
     * sdCardPath to its document id.
     */
    private String documentUri;

    public DocumentStorage(Context context) {
        resolver = context.getContentResolver();
    }

    public String getTreeUriPrefix() {
        return TREE_URI_PREFIX;
    }

    public void setDocumentUri(String documentUri) {
        this.documentUri = documentUri;
    }

    /** Files under the SD card go through the document tree. */
    public static boolean isDocumentPath(File file) {
        String sd = ExternalStorage.sdCardPath;
        // Both sides end in "/" before the comparison. With card "/storage/1234-5678", the card
        // folder itself matches, but "/storage/1234-56789/a" does not.
        return !TextUtils.isEmpty(sd) && (file.getAbsolutePath() + "/").startsWith(sd.endsWith("/") ? sd : sd + "/");
    }

    /** Writable when the file lies on the card and a persisted write grant for the tree remains. */
    public boolean canWrite(File file) {
        if (TextUtils.isEmpty(documentUri) || !isDocumentPath(file)) return false;
        Uri tree = Uri.parse(documentUri);
        // Rechecked on every call, so a released grant reads as not writable at once.
        for (UriPermission permission : resolver.getPersistedUriPermissions()) {
            if (permission.isWritePermission() && tree.equals(permission.getUri())) return true;
        }
        return false;
    }

    /** The tree's document for a file on the card. */
    private Uri documentOf(File file) {
        Uri tree = Uri.parse(documentUri);
        // Callers pass only card paths. With root id "1234-5678:", the file
        // "/storage/1234-5678/DCIM/a.jpg" becomes document "1234-5678:DCIM/a.jpg".
        String rel = file.getAbsolutePath().substring(ExternalStorage.sdCardPath.length()).replaceAll("^/+", "");
        return DocumentsContract.buildDocumentUriUsingTree(tree, DocumentsContract.getTreeDocumentId(tree) + rel);
    }

    private boolean exists(File file) {
        // The provider is asked only when the plain File check says no, and any exception there
        // counts as absent.
        if (file.exists()) return true;
        try {
            return DocumentsContract.findDocumentPath(resolver, documentOf(file)) != null;
        } catch (Exception e) {
            return false;
        }
    }

    /** Creates the file's document, and its folders first when missing. */
    private Uri create(File file, String mimeType) throws Exception {
        File parent = file.getParentFile();
        if (!isDocumentPath(parent)) {
            return DocumentsContract.createDocument(resolver, DocumentsContract.buildDocumentUriUsingTree(Uri.parse(documentUri),
                    DocumentsContract.getTreeDocumentId(Uri.parse(documentUri))), mimeType, file.getName());
        }
        // Climbs until exists finds a folder, then creates each missing level on the way back. For
        // "DCIM/New/a.jpg" without New, New is made in DCIM, then a.jpg in New.
        Uri parentUri = exists(parent) ? documentOf(parent) : create(parent, DocumentsContract.Document.MIME_TYPE_DIR);
        return DocumentsContract.createDocument(resolver, parentUri, mimeType, file.getName());
    }

    private boolean write(File file, InputStream in, byte[] data, SaveCallback callback) {
        OutputStream out = null;
        try {
            // An existing document is reused and "wt" truncates it, so no old bytes outlast a
            // shorter content.
            Uri uri = exists(file) ? documentOf(file) : create(file, "application/octet-stream");
            out = resolver.openOutputStream(uri, "wt");
            // The callback wins over data, and data over the stream: save passes no stream, and
            // transfer passes only the stream.
            if (callback != null) callback.onSave(out);
            else if (data != null) out.write(data);
            else {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            IoUtil.closeQuietly(out);
        }
    }

    public boolean save(String path, byte[] data, SaveCallback callback) {
        return write(new File(path), null, data, callback);
    }

    /** Moves oldFile to newFile through the tree; an existing target is kept unless replace is set. */
    public boolean transfer(File oldFile, File newFile, String oldPath, String newPath, boolean replace) {
        // With replace set, the old target is deleted before the copy starts.
        if (exists(newFile)) {
            if (!replace) return false;
            delete(newFile);
        }
        InputStream in = null;
        // A readable source is streamed as a plain file, otherwise as a document of the tree.
        try {
            in = oldFile.canRead() ? new FileInputStream(oldFile) : resolver.openInputStream(documentOf(oldFile));
            if (!write(newFile, in, null, null)) return false;
        } catch (Exception e) {
            return false;
        } finally {
            IoUtil.closeQuietly(in);
        }
        delete(oldFile);
        return true;
    }

    private void delete(File file) {
        // Only a card file that a plain delete missed goes to the provider. Errors there are
        // swallowed, so callers get no result.
        if (file.delete() || !isDocumentPath(file)) return;
        try {
            DocumentsContract.deleteDocument(resolver, documentOf(file));
        } catch (Exception ignored) {
        }
    }
}
