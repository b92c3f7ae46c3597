/*
 * Stores the gallery's trash records in a one-table SQLite database. Each row is keyed by the
 * trashed file's path and holds the whole ImageEntity as Gson JSON. getTrashList reads the records
 * back newest first. removeImages either deletes the files or moves them back into the gallery
 * database and MediaStore, and in both cases it drops the record. The single instance is created
 * lazily with the application context.
 */
package trash;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.MediaStore;

import com.google.gson.Gson;
import com.lb.library.AppContext;
import com.lb.library.IoUtil;
import com.prisario.gallery.entity.ImageEntity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import app.database.AlbumManager;
import app.database.ImageDatabaseManager;

/**
 * The gallery's trash: records of files moved to the trash folder (their trash path, original path and
 * trash time) in trash.db; restores them to where they were, or deletes them for good.
 */
public class TrashManager {
    /**
     * Declared volatile so that the double-checked locking in getInstance never hands out a partly
     * built instance.
     */
    private static volatile TrashManager instance;
    private final SQLiteOpenHelper helper;
    private final Gson gson = new Gson();

    private TrashManager(Context context) {
        // The database file is created on the first getReadableDatabase or getWritableDatabase
        // call. It stays at version 1, and onUpgrade is empty.
        helper = new SQLiteOpenHelper(context, "trash.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Because path is the primary key, one trash file has at most one record.
                // trash_time is kept in its own column so the list can be sorted without parsing
                // the JSON.
                db.execSQL("CREATE TABLE trash (path TEXT PRIMARY KEY, trash_time INTEGER NOT NULL, entity TEXT NOT NULL)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static TrashManager getInstance() {
        if (instance == null) {
            synchronized (TrashManager.class) {
                if (instance == null) instance = new TrashManager(AppContext.getInstance().getContext());
            }
        }
        return instance;
    }

    /** Every trashed item, the most recently trashed first. */
    public List<ImageEntity> getTrashList() {
        List<ImageEntity> list = new ArrayList<>();
        Cursor c = null;
        try {
            // Only the JSON column is read, so every field of the returned entities, path and
            // trash time included, comes from the stored JSON.
            c = helper.getReadableDatabase().query("trash", new String[]{"entity"}, null, null, null, null, "trash_time DESC");
            while (c.moveToNext()) {
                list.add(gson.fromJson(c.getString(0), ImageEntity.class));
            }
        } finally {
            // The cursor is closed even when a JSON parse throws partway through the loop.
            IoUtil.closeQuietly(c);
        }
        return list;
    }

    /** Records an item whose file was moved to the trash (path: trash file, original path, trash time). */
    public void addToTrash(ImageEntity entity) {
        ContentValues v = new ContentValues();
        v.put("path", entity.getPath());
        v.put("trash_time", entity.getTrashTime());
        v.put("entity", gson.toJson(entity));
        // With CONFLICT_REPLACE, adding the same trash path again overwrites the earlier record
        // instead of failing.
        helper.getWritableDatabase().insertWithOnConflict("trash", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void deleteByPath(String path) {
        helper.getWritableDatabase().delete("trash", "path = ?", new String[]{path});
    }

    /**
     * The orientation is changed on the passed entity as well as in its stored JSON. A path with
     * no record updates no row.
     */
    public void updateOrientation(ImageEntity entity, int orientation) {
        entity.setOrientation(orientation);
        ContentValues v = new ContentValues();
        v.put("entity", gson.toJson(entity));
        helper.getWritableDatabase().update("trash", v, "path = ?", new String[]{entity.getPath()});
    }

    /**
     * Deletes the trashed files for good (deleteForever), or restores each one to its original path,
     * back into the gallery database and MediaStore. Either way the trash records go.
     */
    public void removeImages(List<ImageEntity> images, boolean deleteForever) {
        Context context = AppContext.getInstance().getContext();
        for (ImageEntity entity : images) {
            String trashPath = entity.getPath();
            if (deleteForever) {
                // The result of delete is ignored, so the record is dropped even if the file could
                // not be deleted.
                new File(trashPath).delete();
            } else {
                // If the move fails, both the file and its trash record are kept, so the item
                // stays in the trash list.
                if (!moveFile(new File(trashPath), new File(entity.getOriginalPath()))) continue;
                // Path and trash time are reset before the inserts so that the gallery row and the
                // MediaStore entry describe the restored file.
                entity.setPath(entity.getOriginalPath());
                entity.setTrashTime(0);
                ImageDatabaseManager.getInstance().insertImage(entity);
                context.getContentResolver().insert(MediaStore.Files.getContentUri("external"), AlbumManager.toContentValues(entity));
            }
            // trashPath was read before setPath changed the entity, so the record is still found
            // under its trash path.
            deleteByPath(trashPath);
        }
    }

    /**
     * Takes the images out of the gallery (their database rows; the files stay) when they belong to
     * the named album, or to any album for an empty name. Returns whether any was taken out.
     */
    public boolean removeFromAlbum(List<ImageEntity> images, String album) {
        boolean removed = false;
        for (ImageEntity entity : images) {
            // An empty album name matches every image. album must not be null, or isEmpty throws.
            if (album.isEmpty() || album.equals(entity.getBucketName())) {
                ImageDatabaseManager.getInstance().deleteImage(entity);
                removed = true;
            }
        }
        return removed;
    }

    /**
     * Makes the target's folders, then tries a rename. If the rename fails, for example across
     * storage volumes, it copies the bytes and deletes the source. Returns false when the copy
     * throws or when the source cannot be deleted afterwards.
     */
    private static boolean moveFile(File from, File to) {
        File parent = to.getParentFile();
        if (parent != null) parent.mkdirs();
        if (from.renameTo(to)) return true;
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
        } catch (Exception e) {
            return false;
        }
        // The source is deleted only after the whole copy has succeeded. A false result here
        // leaves the file at both paths.
        return from.delete();
    }
}
