// Stands for Android's MediaStore provider (authority "media"), which Robolectric lacks: one SQLite files table, with images, video and audio as its views.
package local;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.io.File;
import java.util.List;

/**
 * content://media/VOLUME/file[/ID] reaches every row; VOLUME/images/media, VOLUME/video/media and
 * VOLUME/audio/media the rows of media type 1, 3 and 2. Selections, arguments and sort orders go to
 * SQLite unchanged. Inserts fill the names, bucket, size and dates from _data, and every change is
 * announced on the item's and the files' Uris.
 */
public class MediaStoreProvider extends ContentProvider {
    private static final String COLUMNS = "_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT, title TEXT,"
            + " _size INTEGER DEFAULT 0, mime_type TEXT, media_type INTEGER DEFAULT 0, date_added INTEGER DEFAULT 0,"
            + " date_modified INTEGER DEFAULT 0, datetaken INTEGER DEFAULT 0, bucket_id INTEGER DEFAULT 0,"
            + " bucket_display_name TEXT, orientation INTEGER DEFAULT 0, width INTEGER DEFAULT 0, height INTEGER DEFAULT 0,"
            + " duration INTEGER DEFAULT 0";
    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        // A null database name makes SQLiteOpenHelper keep the tables in memory, so every row is
        // gone when the provider's process ends, unlike MediaStore, which keeps its database on
        // disk.
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE files (" + COLUMNS + ")");
                db.execSQL("CREATE VIEW images AS SELECT * FROM files WHERE media_type = 1");
                db.execSQL("CREATE VIEW video AS SELECT * FROM files WHERE media_type = 3");
                db.execSQL("CREATE VIEW audio AS SELECT * FROM files WHERE media_type = 2");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    /** The view of the Uri and its media type (0 for files), and the row id when the Uri names one. */
    private static final class Target {
        String table = "files";
        int mediaType;
        long id = -1;
        Uri collection;

        Target(Uri uri) {
            List<String> s = uri.getPathSegments();
            if (s.size() < 2) throw new IllegalArgumentException("Unknown Uri " + uri);
            int next;
            if ("file".equals(s.get(1))) {
                next = 2;
            } else if (s.size() >= 3 && "media".equals(s.get(2)) && (s.get(1).equals("images") || s.get(1).equals("video") || s.get(1).equals("audio"))) {
                table = s.get(1);
                mediaType = table.equals("images") ? 1 : table.equals("video") ? 3 : 2;
                next = 3;
            } else {
                throw new IllegalArgumentException("Unknown Uri " + uri);
            }
            Uri.Builder b = new Uri.Builder().scheme("content").authority("media");
            for (int i = 0; i < next; i++) b.appendPath(s.get(i));
            collection = b.build();
            if (s.size() > next) id = Long.parseLong(s.get(next));
        }

        String where(String selection) {
            String w = id >= 0 ? "_id = " + id : null;
            if (selection != null && !selection.isEmpty()) w = w == null ? selection : w + " AND (" + selection + ")";
            return w;
        }

        /** Writes go to the files table, limited to the view's media type. */
        String writeWhere(String selection) {
            String w = where(selection);
            if (mediaType == 0) return w;
            return "media_type = " + mediaType + (w == null ? "" : " AND (" + w + ")");
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Target t = new Target(uri);
        // The caller's selection gets no extra filter, unlike MediaStore on recent Android
        // versions, which also hides pending items and the items of other apps that the caller has
        // no permission to read.
        Cursor c = helper.getReadableDatabase().query(t.table, projection, t.where(selection), selectionArgs, null, null, sortOrder);
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Target t = new Target(uri);
        ContentValues v = new ContentValues(values);
        if (t.mediaType != 0) v.put("media_type", t.mediaType);
        String path = v.getAsString("_data");
        if (path != null) {
            File file = new File(path);
            String name = file.getName();
            int dot = name.lastIndexOf('.');
            putIfAbsent(v, "_display_name", name);
            putIfAbsent(v, "title", dot > 0 ? name.substring(0, dot) : name);
            File parent = file.getParentFile();
            if (parent != null) {
                putIfAbsent(v, "bucket_id", parent.getAbsolutePath().toLowerCase().hashCode());
                putIfAbsent(v, "bucket_display_name", parent.getName());
            }
            if (file.exists()) {
                putIfAbsent(v, "_size", file.length());
                putIfAbsent(v, "date_modified", file.lastModified() / 1000);
            }
        }
        putIfAbsent(v, "date_added", System.currentTimeMillis() / 1000);
        long id = helper.getWritableDatabase().insert("files", null, v);
        if (id < 0) return null;
        Uri item = ContentUris.withAppendedId(t.collection, id);
        notifyChange(item, id);
        return item;
    }

    private static void putIfAbsent(ContentValues v, String key, Object value) {
        if (v.containsKey(key) && v.get(key) != null) return;
        if (value instanceof String) v.put(key, (String) value);
        else if (value instanceof Integer) v.put(key, (Integer) value);
        else v.put(key, (Long) value);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        Target t = new Target(uri);
        int count = helper.getWritableDatabase().update("files", values, t.writeWhere(selection), selectionArgs);
        if (count > 0) notifyChange(uri, t.id);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Target t = new Target(uri);
        // Only the row is removed and the file at _data stays on disk, unlike MediaStore, which
        // deletes the media file along with its row.
        int count = helper.getWritableDatabase().delete("files", t.writeWhere(selection), selectionArgs);
        if (count > 0) notifyChange(uri, t.id);
        return count;
    }

    /** Announces the change on the Uri and on the files collection, as MediaStore does. */
    private void notifyChange(Uri uri, long id) {
        getContext().getContentResolver().notifyChange(uri, null);
        Uri files = Uri.parse("content://media/" + uri.getPathSegments().get(0) + "/file");
        getContext().getContentResolver().notifyChange(id >= 0 ? ContentUris.withAppendedId(files, id) : files, null);
    }

    @Override
    public String getType(Uri uri) {
        Target t = new Target(uri);
        if (t.id < 0) return t.mediaType == 0 ? null : "vnd.android.cursor.dir/" + (t.mediaType == 1 ? "image" : t.table);
        try (Cursor c = helper.getReadableDatabase().query(t.table, new String[]{"mime_type"}, "_id = ?", new String[]{String.valueOf(t.id)}, null, null, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }
}
