/*
 * Checks that DatabaseConnection shares one open database among overlapping users and closes it
 * only after each getDatabase has been matched by a release. A row written during the first open
 * must still be there after the database is opened again, since it is stored on disk. Every
 * getDatabase call here is balanced by one release, including the last read.
 */
package o8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prisario.camera.watermarks.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The location history of EditLocationActivity: one database shared by overlapping users, closed after the last. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DatabaseConnectionTest {

    @Test
    public void historyIsKeptAndTheDatabaseClosesAfterTheLastUser() {
        DatabaseConnection connection = new DatabaseConnection(new DatabaseHelper(RuntimeEnvironment.getApplication()));
        SQLiteDatabase first = connection.getDatabase();
        SQLiteDatabase second = connection.getDatabase();
        // The second user gets the same open instance rather than a new one.
        assertSame(first, second);
        ContentValues values = new ContentValues();
        values.put("time", 1L);
        values.put("address", "Harbour Street");
        // Writes one history row into the location table: time 1 and an address.
        first.insert("location", null, values);

        connection.release();
        // One release for two gets leaves the database open for the other user.
        assertTrue(second.isOpen());
        connection.release();
        // The second release closes it.
        assertFalse(second.isOpen());

        // Getting the database again reopens it, and the row written earlier is read back from
        // disk.
        Cursor cursor = connection.getDatabase().rawQuery("SELECT address FROM location ORDER BY time DESC", null);
        assertTrue(cursor.moveToFirst());
        assertEquals("Harbour Street", cursor.getString(0));
        cursor.close();
        // Balances the last getDatabase so the connection ends closed.
        connection.release();
    }
}
