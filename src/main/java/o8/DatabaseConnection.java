/*
 * Reference-counts users of one SQLiteOpenHelper's writable database under the object's lock. It
 * opens the database on demand and closes it when the count falls back to zero.
 */
package o8;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * A counted connection to one SQLiteOpenHelper: each getDatabase is paired with a release, and the
 * database closes when the last user releases it.
 */
public class DatabaseConnection {

    private final SQLiteOpenHelper helper;
    private SQLiteDatabase database;
    private int users;

    public DatabaseConnection(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    public synchronized SQLiteDatabase getDatabase() {
        users++;
        // A database closed elsewhere is reopened instead of being handed out closed.
        if (database == null || !database.isOpen()) {
            database = helper.getWritableDatabase();
        }
        return database;
    }

    public synchronized void release() {
        // An extra release at zero does nothing, so the count never goes negative.
        if (users > 0 && --users == 0 && database != null) {
            database.close();
            database = null;
        }
    }
}
