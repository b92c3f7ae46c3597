/*
 * Creates and migrates the SQLite database photoedit.db at schema version 12, with image, album
 * and app tables. onCreate builds the current schema directly, while onUpgrade applies cumulative
 * steps keyed on the old version. Many of those steps alter tables through execSafely, so a column
 * that already exists does not stop the rest. Some steps also rewrite album paths, seed a Collages
 * album and remap sort settings stored in SettingsManager.
 */
package app.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.util.SettingsManager;
import com.lb.library.AppContext;
import com.lb.library.IoUtil;

import app.album.AlbumHelper;
import app.storage.ExternalStorage;
import app.util.PinyinUtils;

import java.util.ArrayList;
import java.util.List;

import photo.camera.beauty.makeup.camera.R;

public class PhotoEditDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Column names of the album table, filled by loadAlbumColumns during onUpgrade so that later
     * steps add only missing columns; null before that.
     */
    private List<String> albumColumns;
    public PhotoEditDatabaseHelper(Context context) {
        super(context, "photoedit.db", null, 12);
    }

    /**
     * Swallows any SQL error, so one failing ALTER, such as one for a column that already exists,
     * still lets the remaining upgrade steps run.
     */
    private void execSafely(SQLiteDatabase database, String sql) {
        try {
            database.execSQL(sql);
        } catch (Exception exception) {
        }
    }

    private void execSafely(SQLiteDatabase database, String sql, Object[] bindArgs) {
        try {
            database.execSQL(sql, bindArgs);
        } catch (Exception exception) {
        }
    }

    private void loadAlbumColumns(SQLiteDatabase database) {
        this.albumColumns = new ArrayList<String>();
        // With all arguments null the query selects every column; only the cursor's column names
        // are read, and no rows are needed.
        Cursor cursor = database.query("album", null, null, null, null, null, null);
        if (cursor != null) {
            int columnCount = cursor.getColumnCount();
            for (int i = 0; i < columnCount; i++) {
                this.albumColumns.add(cursor.getColumnName(i));
            }
            cursor.close();
        }
    }

    private void initDefaultAlbums(SQLiteDatabase database) {
        boolean hasCollages;
        Cursor cursor = null;
        GroupEntity groupEntity = new GroupEntity();
        try {
            // Copies the sort values of the pictures-path album; with several matching rows the
            // last one wins, and with none the GroupEntity defaults remain.
            cursor = database.rawQuery("SELECT sort, default_sort, type FROM album WHERE album_path = ?", new String[]{AlbumHelper.picturesPath});
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    groupEntity.setSort(cursor.getInt(0));
                    groupEntity.setDefaultSort(cursor.getInt(1));
                    groupEntity.setAlbumType(cursor.getInt(2));
                }
            }
        } catch (Exception exception) {
        } finally {
            IoUtil.closeQuietly(cursor);
        }
        try {
            // Because album_path is UNIQUE, insert or replace swaps any existing Collages row for
            // a new one that holds the copied sort values and defaults in the other columns.
            database.execSQL("insert or replace into album (album_path,album_name, sort, default_sort, type) values (?,?,?,?,?)", new Object[]{AlbumHelper.collagesPath, "Collages", Integer.valueOf(groupEntity.getSort()), Integer.valueOf(groupEntity.getDefaultSort()), Integer.valueOf(groupEntity.getAlbumType())});
        } catch (Exception exception) {}
        int count = 0;
        try {
            // The bucket id compared here is the hashCode of the lowercased pictures path; any
            // failure leaves the count at 0.
            cursor = database.rawQuery("select count(bucket_id) from image where bucket_id = " + AlbumHelper.picturesPath.toLowerCase().hashCode(), (String[]) null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    count = cursor.getInt(0);
                }
            }
        } catch (Exception exception) {
        } finally {
            IoUtil.closeQuietly(cursor);
        }
        SettingsManager instance = SettingsManager.getInstance();
        if (count > 0) {
            hasCollages = true;
        } else {
            hasCollages = false;
        }
        // The flag is true only when that count is positive.
        instance.setCollagesExist(hasCollages);
    }

    private void createAlbumTable(SQLiteDatabase database) {
        // IF NOT EXISTS lets onUpgrade reuse the create methods on old databases without failing
        // when the table is already present.
        database.execSQL("CREATE TABLE IF NOT EXISTS album (  _id INTEGER PRIMARY KEY AUTOINCREMENT,  album_path TEXT UNIQUE NOT NULL,  album_name TEXT NOT NULL,  sort INTEGER DEFAULT 9999,  photo_album_sort INTEGER DEFAULT 9999,  video_album_sort INTEGER DEFAULT 9999,  default_sort INTEGER DEFAULT 9999,  pin_time INTEGER DEFAULT 0,  type INTEGER DEFAULT 1,  cover_path TEXT)");
    }

    private void createAppTable(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE IF NOT EXISTS app (  package_name TEXT UNIQUE NOT NULL,  usage_count INTEGER DEFAULT 0,  last_time INTEGER DEFAULT 0)");
    }

    private void createImageTable(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE IF NOT EXISTS image (  _id INTEGER PRIMARY KEY AUTOINCREMENT, media_id INTEGER DEFAULT 0,  _data TEXT UNIQUE NOT NULL,  _size INTEGER DEFAULT 0,  _time INTEGER NOT NULL,  last_modify INTEGER NOT NULL,  longitude REAL DEFAULT 0,  latitude REAL DEFAULT 0,  address_country TEXT,  address_admin_area TEXT,  address_sub_admin_area TEXT,  address_locality TEXT,  address_sub_locality TEXT,  address_thoroughfare TEXT,  address TEXT,  full_address TEXT,  media_type INTEGER DEFAULT 1,  bucket_id  INTEGER DEFAULT 0,  bucket_name TEXT,  orientation INTEGER DEFAULT 0,  collect_time INTEGER DEFAULT 0,  delete_time INTEGER DEFAULT 0,  exclude_time INTEGER DEFAULT 0,  width INTEGER DEFAULT 0,  height INTEGER DEFAULT 0,  duration INTEGER DEFAULT 0)");
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // Fresh installs get every current column here, so none of the onUpgrade steps run for
        // them.
        createImageTable(database);
        createAlbumTable(database);
        createAppTable(database);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Each check uses less-than, so the steps are cumulative: upgrading from version 5 runs
        // the steps for 6 through 12 in order. The album table must exist before the next line
        // reads its columns.
        if (oldVersion < 2)
            createAlbumTable(database);
        loadAlbumColumns(database);
        if (oldVersion < 6)
            execSafely(database, "alter table image add column exclude_time INTEGER DEFAULT 0");
        if (oldVersion < 7) {
            execSafely(database, "alter table image add column address_country TEXT");
            execSafely(database, "alter table image add column address_admin_area TEXT");
            execSafely(database, "alter table image add column address_sub_admin_area TEXT");
            execSafely(database, "alter table image add column address_locality TEXT");
            execSafely(database, "alter table image add column address_sub_locality TEXT");
            execSafely(database, "alter table image add column address_thoroughfare TEXT");
        }
        // Album columns are added only when absent from the list read above, and the stored album
        // sort type 0 is remapped to 4.
        if (oldVersion < 8) {
            if (!this.albumColumns.contains("default_sort"))
                execSafely(database, "alter table album add column default_sort TEXT");
            if (!this.albumColumns.contains("cover_path"))
                execSafely(database, "alter table album add column cover_path TEXT");
            if (SettingsManager.getInstance().getAlbumSortType() == 0)
                SettingsManager.getInstance().setAlbumSortType(4);
        }
        if (oldVersion < 9) {
            execSafely(database, "alter table image add column media_id INTEGER DEFAULT 0");
            // Rows keyed by a literal name or by the localized string move to the matching path
            // constants before initDefaultAlbums reads the pictures-path row.
            execSafely(database, "update album set album_path = ? where album_path = 'Screenshots' OR album_path = ?", new Object[]{AlbumHelper.screenshotPath, AppContext.getInstance().getContext().getString(R.string.screenshot)});
            execSafely(database, "update album set album_path = ? where album_path = 'Collages' OR album_path = ?", new Object[]{AlbumHelper.picturesPath, AppContext.getInstance().getContext().getString(R.string.collages)});
            execSafely(database, "update album set album_path = ? where album_path = 'Download' OR album_path = ?", new Object[]{AlbumHelper.downloadPath, AppContext.getInstance().getContext().getString(R.string.download)});
            initDefaultAlbums(database);
        }
        if (oldVersion < 10) {
            String str = ExternalStorage.getSavePath();
            // Uses execSQL directly, so an error here aborts the upgrade; the step is skipped when
            // no save path is available, and the sort types 3 are then remapped to 7.
            if (str != null)
                database.execSQL("update image set exclude_time = 0 where bucket_id = " + PinyinUtils.getBucketId(str));
            if (SettingsManager.getInstance().getAlbumSortType() == 3)
                SettingsManager.getInstance().setAlbumSortType(7);
            if (SettingsManager.getInstance().getSortType() == 3)
                SettingsManager.getInstance().setSortType(7);
        }
        if (oldVersion < 11) {
            // The guard matters because an album table created at the start of this upgrade
            // already has these columns.
            if (!this.albumColumns.contains("photo_album_sort"))
                execSafely(database, "alter table album add column photo_album_sort INTEGER DEFAULT 9999");
            if (!this.albumColumns.contains("video_album_sort"))
                execSafely(database, "alter table album add column video_album_sort INTEGER DEFAULT 9999");
            if (!this.albumColumns.contains("pin_time"))
                execSafely(database, "alter table album add column pin_time INTEGER DEFAULT 0");
        }
        if (oldVersion < 12)
            createAppTable(database);
    }
}
