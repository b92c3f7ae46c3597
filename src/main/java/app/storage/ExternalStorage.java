/*
 * Routes file saves and moves either to plain file access or to a document-tree writer for storage
 * the app cannot write directly, and tracks the removable card path. init must run first: it keeps
 * the context, builds both storages, sets sdCardPath from the mounted volumes and repairs the
 * stored document tree URI. saveFile and transferFile pick DocumentStorage only when a path is not
 * directly writable and DocumentStorage recognises it, otherwise FileStorage. getSavePath and
 * handleDocumentUri read and write the same save_sd and document_uri preferences that init checks.
 */
package app.storage;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.UriPermission;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.text.TextUtils;

import app.camera.common.FuPreferences;
import app.save.SaveCallback;
import com.lb.library.PermissionHelper;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ExternalStorage extends StorageChecker
{
    private static DocumentStorage documentStorage;
    private static FileStorage fileStorage;

    /**
     * Stays empty until init finds a second mounted volume; getSavePath then falls back to the
     * default path.
     */
    public static String sdCardPath = "";
    public static String cameraSubPath = "/DCIM/Camera";

    private static Context appContext;

    public static boolean isSdCardWritable()
    {
        File sd = new File(sdCardPath);
        boolean isWritable = canWrite(sd);
        // The fallback uses documentStorage, which init creates, so init must run before this.
        if (!isWritable) isWritable = documentStorage.canWrite(sd);
        return isWritable;
    }

    public static boolean transferFile(String oldPath, String newPath, boolean replace)
    {
        // One trailing separator is stripped so "/a/b/" and "/a/b" name the same file to both
        // storages.
        if (oldPath.endsWith(File.separator))
            oldPath = oldPath.substring(0, oldPath.length() - 1);

        if (newPath.endsWith(File.separator))
            newPath = newPath.substring(0, newPath.length() - 1);

        File oldFile = new File(oldPath);
        File newFile = new File(newPath);

        // The document route is taken if either side is not directly writable yet lies in a
        // document path; moving from internal storage onto a card the app can't write to goes this
        // way.
        if ((!canWrite(oldFile) && DocumentStorage.isDocumentPath(oldFile))
                || (!canWrite(newFile) && DocumentStorage.isDocumentPath(newFile)))
        {
            return documentStorage.transfer(oldFile, newFile, oldPath, newPath, replace);
        }
        else
        {
            // Only the FileStorage route is wrapped here; an exception there gives false.
            try
            {
                return fileStorage.transfer(oldFile, newFile, oldPath, newPath, replace);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                return false;
            }
        }
    }

    public static String getSavePath()
    {
        boolean save_sd = FuPreferences.getInstance().getBoolean("save_sd", false);
        // From Lollipop on, unless the check is skipped, saving to the card is cancelled when
        // need_permission is set but no persisted URI permission has been granted.
        if (save_sd && !PermissionHelper.shouldSkipUriPermissionCheck() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            ContentResolver contentResolver = appContext.getContentResolver();
            List<UriPermission> permissions = contentResolver.getPersistedUriPermissions();
            if (FuPreferences.getInstance().getBoolean("need_permission", false)
                    && permissions.isEmpty())
                save_sd = false;
        }
        // Yields sdCardPath plus "/DCIM/Camera", or the default DCIM Camera folder when card
        // saving is off or no card path is known.
        if (save_sd && !TextUtils.isEmpty(sdCardPath))
            return sdCardPath + cameraSubPath;
        else
            return getDefaultPath();
    }

    public static String getDefaultPath()
    {
        return DcimDirectory.getCameraPath();
    }

    public static List<String> getVolumePaths()
    {
        // Only mounted volumes are kept; non-removable ones go to the front and removable ones to
        // the back, giving for example internal storage first, then the card.
        List<String> dirs = new ArrayList<>();
        StorageManager storageManager = (StorageManager) appContext.getSystemService(Context.STORAGE_SERVICE);
        try
        {
            // The hidden getVolumeList is tried first through reflection. Any failure falls
            // through to the public getStorageVolumes API, used from API 30 for getDirectory.
            Method getVolumeList = storageManager.getClass().getMethod("getVolumeList");
            StorageVolume[] result = (StorageVolume[]) getVolumeList.invoke(storageManager);
            if (result != null)
            {
                Method getVolumeState = storageManager.getClass().getMethod("getVolumeState", String.class);
                Class<?> storageVolumeClazz = Class.forName("android.os.storage.StorageVolume");
                Method getPath = storageVolumeClazz.getMethod("getPath");
                getPath.setAccessible(true);
                Method isRemovable = storageVolumeClazz.getMethod("isRemovable");
                isRemovable.setAccessible(true);
                for (StorageVolume storageVolume : result)
                {
                    String path = (String) getPath.invoke(storageVolume);
                    String state = (String) getVolumeState.invoke(storageManager, path);
                    if (Environment.MEDIA_MOUNTED.equals(state))
                    {
                        boolean removble = (boolean) isRemovable.invoke(storageVolume);
                        if (removble)
                        {
                            dirs.add(path);
                        }
                        else
                        {
                            dirs.add(0, path);
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            if (Build.VERSION.SDK_INT >= 30)
            {
                // Same ordering as the reflection branch, using the public state, isRemovable and
                // getDirectory of each StorageVolume.
                List<android.os.storage.StorageVolume> list = storageManager.getStorageVolumes();
                for (android.os.storage.StorageVolume storageVolume : list)
                {
                    if (Environment.MEDIA_MOUNTED.equals(storageVolume.getState()))
                    {
                        boolean removble = storageVolume.isRemovable();
                        String path = storageVolume.getDirectory().getAbsolutePath();
                        if (removble)
                        {
                            dirs.add(path);
                        }
                        else
                        {
                            dirs.add(0, path);
                        }
                    }
                }
            }
            else
            {
                // Before API 30, a failed reflection path leaves no alternative, so null is
                // returned. init checks the result for null.
                return null;
            }
        }
        return dirs;
    }

    public static void init(Context context)
    {
        appContext = context;
        documentStorage = new DocumentStorage(context);
        fileStorage = new FileStorage();

        List<String> sdPaths = getVolumePaths();
        // Index 1 is taken as the card: with internal storage then a card, sdCardPath becomes the
        // card path; a single volume leaves it empty.
        if (sdPaths != null && sdPaths.size() > 1)
            sdCardPath = sdPaths.get(1);
        if (sdPaths != null && !sdPaths.isEmpty())
            sdPaths.get(0);

        String document_uri = FuPreferences.getInstance().getString("document_uri", null);
        // A stored URI without the tree prefix is repaired by prepending the prefix when it ends
        // in "%3A", the encoded colon of a volume root; otherwise the stored URI and save_sd are
        // cleared.
        if (!TextUtils.isEmpty(document_uri)
                && !document_uri.contains(documentStorage.getTreeUriPrefix()))
        {
            if (document_uri.endsWith("%3A"))
            {
                document_uri = documentStorage.getTreeUriPrefix() + document_uri;
                FuPreferences.getInstance().putString("document_uri", document_uri);
            }
            else
            {
                FuPreferences.getInstance().putString("document_uri", "");
                FuPreferences.getInstance().putBoolean("save_sd", false);
            }
        }
        // Runs on every init, whether or not the URI was changed above.
        documentStorage.setDocumentUri(document_uri);
    }

    @SuppressLint("NewApi")
    public static boolean saveFile(String path, byte[] data, SaveCallback p)
    {
        File file = new File(path);
        boolean savePublic = true;
        // Same routing rule as transferFile for a single path; the result is whatever the chosen
        // storage's save returns.
        if (!canWrite(file) && DocumentStorage.isDocumentPath(file))
            savePublic = documentStorage.save(path, data, p);
        else
            savePublic = fileStorage.save(path, data, p);

        return savePublic;
    }

    public static boolean handleDocumentUri(Uri uri)
    {
        if (uri == null) return false;

        boolean handled = false;
        // Only URIs from the external storage documents provider are accepted.
        if (uri.toString().startsWith("content://com.android.externalstorage.documents"))
        {
            // After "%2F" becomes "/", the URI is split on the encoded colon, and Java's split
            // drops a trailing empty part. So "…tree/card%3A" gives one part and is accepted,
            // "…tree/primary%3A" is refused as primary, and "…tree/card%3ADCIM" gives two parts
            // and is refused: only a non-primary volume root is stored.
            String[] base = uri.toString().replace("%2F", "/").split("%3A");
            handled = !base[0].endsWith("primary") && base.length == 1;
            if (handled)
            {
                FuPreferences.getInstance().putString("document_uri", uri.toString());
                documentStorage.setDocumentUri(uri.toString());
            }
        }
        return handled;
    }
}
