/*
 * Keeps the Android MediaStore in step with files the app adds, deletes, renames or moves, and
 * asks the media scanner to rescan the paths involved. The table a path belongs to comes from
 * MimeTypes: getUriForPath turns the extension into a category and getUriForType turns that into
 * the audio, video, image or generic files table. The static lookups take a Context, while
 * instance methods use the resolver and context captured when the singleton is built. Renames flow
 * from updateFolderMedia through queryFolderPaths to updateMediaEntry.
 */
package app.media;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.lb.library.AppContext;
import com.lb.library.DebugConfig;
import com.lb.library.IoUtil;
import com.lb.library.StorageUtils;

import app.mediautils.ContentUriResolver;
import app.util.PinyinUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MediaStoreHelper
{
    /**
     * Covers all external files whatever their type; lookups by path or bucket id run against this
     * table.
     */
    public static final Uri filesUri = MediaStore.Files.getContentUri("external");
    public static final Uri imagesUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    public static final Uri videosUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    public static final Uri audioUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

    private static MediaStoreHelper instance;

    private final ContentResolver contentResolver;
    private final Context context;

    private static final String TAG = "quinn_"
            + MediaStoreHelper.class.getSimpleName();

    public static MediaStoreHelper getInstance()
    {
        if (instance == null)
        {
            synchronized (MediaStoreHelper.class)
            {
                if (instance == null)
                {
                    instance = new MediaStoreHelper();
                }
            }
        }
        return instance;
    }

    public MediaStoreHelper()
    {
        context = AppContext.getInstance().getContext();
        contentResolver = context.getContentResolver();
    }

    /*
     * 根据文件类型返回媒体库实体类型
     */
    private Uri getUriForType(int type)
    {
        // Categories follow MimeTypes: 1 audio, 2 video, 4 image; any other category, such as 3
        // for documents or 7 for unknown, falls to the files table. For example "song.mp3" gives 1
        // and audioUri, while "a.pdf" gives 3 and filesUri.
        Uri uri = null;
        switch (type)
        {
            case 1:
                uri = audioUri;
                break;
            case 2:
                uri = videosUri;
                break;
            case 4:
                uri = imagesUri;
                break;
            default:
                uri = filesUri;
        }
        return uri;
    }

    /**
     * get file uri from media store.
     *
     * @return null if the path is not in the media store.
     */
    public static Uri getFileUri(Context context, String path)
    {
        Uri uri = null;

        long mediaId = queryMediaId(context, path);
        // Zero means no row matched, so the result stays null; otherwise the id is appended, e.g.
        // id 42 becomes base/42.
        if (mediaId != 0) uri = ContentUris.withAppendedId(ContentUriResolver.getFileBaseUri(context, path), mediaId);
        return uri;
    }

    public static long queryMediaId(Context context, String path)
    {
        // Returns 0 when the cursor is null, no row has this DATA path, or the id can't be parsed;
        // with several matching rows the loop keeps the last id. Only NumberFormatException is
        // caught, so other query failures reach the caller.
        long id = 0;
        try
        {
            Cursor cursor = context.getContentResolver().query(filesUri, new String[]{MediaStore.Files.FileColumns._ID}, MediaStore.Files.FileColumns.DATA + "=?", new String[]{path}, null);
            if (cursor != null)
            {
                while (cursor.moveToNext())
                    id = Long.parseLong(cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID)));
                cursor.close();
            }
        }
        catch (NumberFormatException e)
        {
            e.printStackTrace();
        }
        return id;
    }

    public static Uri getMediaUri(Context context, String path)
    {
        Uri uri = null;

        long mediaId = queryMediaId(context, path);
        // Same id lookup as getFileUri, appended instead to the media base URI that
        // ContentUriResolver picks for the path.
        if (mediaId != 0) uri = ContentUris.withAppendedId(ContentUriResolver.getMediaBaseUri(context, path), mediaId);
        return uri;
    }

    public boolean deleteMedia(String filePath)
    {
        try
        {
            // Deletes from the table chosen by extension, matching the exact DATA path; true only
            // if at least one row went, and any exception gives false.
            return contentResolver.delete(getUriForPath(filePath),
                    MediaStore.Files.FileColumns.DATA + "=?", new String[]{filePath}) > 0;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
    }

    public Uri getUriForPath(String file)
    {
        MimeTypes.MimeInfo info = MimeTypes.getMimeInfo(file);
        return getUriForType(info.category);
    }

    public void insertMedia(String filePath, ContentValues values)
    {
        try
        {
            DebugConfig.log(TAG, "--->>> 新增文件到媒体库：" + values.toString());
            // The target table comes from the file's extension, so a .mp3 goes into the audio
            // table.
            Uri insertResult = contentResolver.insert(getUriForPath(filePath), values);
            if (insertResult != null) DebugConfig.log(TAG, "--->>> 新增文件到媒体库成功");
        }
        catch (Exception e)
        {
            e.printStackTrace();
            DebugConfig.log(TAG, "--->>> 新增文件到媒体库异常");
        }
        finally
        {
            DebugConfig.log(TAG, "--->>> 同步文件");
            // Sits in finally, so the scanner is asked to index the file whether the insert
            // worked, returned null or threw.
            MediaScannerConnection.scanFile(context, new String[]{filePath}, null, null);
        }
    }

    public List<String> queryFolderPaths(String path)
    {
        List<String> paths = new ArrayList<String>();
        // The folder is matched by the bucket id PinyinUtils derives from the path, not by a path
        // prefix. On a null cursor or any error the list comes back empty, never null.
        long path_id = PinyinUtils.getBucketId(path);
        String[] columns = new String[]{MediaStore.Files.FileColumns.DATA};
        String[] args = new String[]{String.valueOf(path_id)};
        Cursor c = null;
        try
        {
            c = contentResolver.query(filesUri, columns, MediaStore.Files.FileColumns.BUCKET_ID + "=?", args, null);
            if (c != null) while (c.moveToNext())
                paths.add(c.getString(c.getColumnIndex(MediaStore.Files.FileColumns.DATA)));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            // Closing in finally releases the cursor even when reading a row throws.
            IoUtil.closeQuietly(c, null);
        }
        return paths;
    }

    public void updateFolderMedia(String prevPath, String currPath)
    {
        File currFile = new File(currPath);
        // A directory at currPath means a folder moved: each row from the old folder's bucket is
        // moved into currPath. For "/a/old/x.jpg" with currPath "/a/new", updateMediaEntry builds
        // "/a/new/x.jpg".
        if (currFile.isDirectory())
        {
            List<String> paths = queryFolderPaths(prevPath);
            if (paths != null && !paths.isEmpty())
                for (String path : paths)
                    updateMediaEntry(path, currPath);
        }
        else
        {
            updateMediaEntry(prevPath, currPath);
        }
    }

    public boolean clearMediaType(String filePath)
    {
        try
        {
            ContentValues values = new ContentValues();
            // Marks matching rows with media type none instead of deleting them; true when at
            // least one row changed.
            values.put(MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Files.FileColumns.MEDIA_TYPE_NONE);
            return contentResolver.update(filesUri, values, MediaStore.Files.FileColumns.DATA + "=?", new String[]{filePath}) > 0;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
    }

    public void updateMediaEntry(String prevPath, String currPath)
    {
        // An empty or null path on either side does nothing, including no scan.
        if (!TextUtils.isEmpty(prevPath) && !TextUtils.isEmpty(currPath))
        {
            try
            {
                File oldFile = new File(prevPath);
                File newFile = new File(currPath);
                long new_bucket_id;
                // When the target is a directory, the new path is that directory plus the old file
                // name and the bucket id comes from the directory; otherwise the bucket id comes
                // from the new file's parent folder.
                if (newFile.isDirectory())
                {
                    new_bucket_id = PinyinUtils.getBucketId(currPath);
                    currPath = newFile.getPath() + File.separator + oldFile.getName();
                }
                else
                {
                    new_bucket_id = PinyinUtils.getBucketId(newFile.getParent());
                }
                String where = MediaStore.Files.FileColumns.DATA + "=?";
                String[] args = new String[]{prevPath};
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.Files.FileColumns.DATA, currPath);
                contentValues.put(MediaStore.Files.FileColumns.BUCKET_ID, new_bucket_id);
                contentValues.put(MediaStore.Files.FileColumns.TITLE, StorageUtils.getNameWithoutExtension(currPath));
                contentValues.put(MediaStore.Files.FileColumns.DISPLAY_NAME, PinyinUtils.getDisplayName(currPath));
                contentValues.put(MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME, PinyinUtils.getBucketDisplayName(currPath));
                DebugConfig.log(TAG, "--->>> 更新媒体库文件：" + contentValues.toString());
                // Rewrites every row whose DATA equals the old path, setting path, bucket id,
                // title and both display names in one update.
                int updateCount = contentResolver.update(filesUri, contentValues, where, args);
                DebugConfig.log(TAG, updateCount != -1 ? "--->>> 更新媒体库文件成功" : "--->>> 更新媒体库文件失败");
            }
            catch (Exception e)
            {
                e.printStackTrace();
                DebugConfig.log(TAG, "--->>> 更新媒体库文件异常");
            }
            finally
            {
                DebugConfig.log(TAG, "--->>> 同步文件");
                // Runs after the update whether it worked or threw, and scans both paths, the new
                // one being the full file path built above when currPath was a directory.
                MediaScannerConnection.scanFile(context, new String[]{prevPath, currPath}, null, null);
            }
        }
    }

}
