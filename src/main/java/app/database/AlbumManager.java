/*
 * Mirrors MediaStore's picture and video rows into the local image table. Callers register the
 * shared observer with a Context, and refresh() hands sync() to the background executor. sync
 * reads every MediaStore files row of media type 1 or 3 through readImageEntity and keeps those
 * whose file exists on disk. It passes that list to ImageDatabaseManager.apply and posts an
 * AlbumDataChangedEvent only when apply reports a change. readImageEntity and toContentValues
 * convert between MediaStore columns and ImageEntity in both directions, turning MediaStore's
 * second-based modified time into milliseconds and back.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.lb.library.AppContext;
import com.lb.library.DebugConfig;
import com.lb.library.IoUtil;
import com.prisario.gallery.entity.ImageEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import bus.EventBus;
import event.AlbumDataChangedEvent;
import executor.BackgroundExecutor;

/**
 * Keeps photoedit.db's image table in step with MediaStore: a sync copies new pictures and videos in,
 * drops rows whose files are gone, and posts AlbumDataChangedEvent; a MediaStoreObserver asks for syncs.
 */
public class AlbumManager {
    /**
     * MediaStore's files table on external storage; both the sync query and the observer use it,
     * so pictures and videos come from one source.
     */
    private static final Uri FILES_URI = MediaStore.Files.getContentUri("external");
    /**
     * volatile is what makes the double-checked locking in getInstance sound, so another thread
     * never sees a half-built instance.
     */
    private static volatile AlbumManager instance;
    /**
     * One observer per manager, so unregister removes exactly the instance that register added.
     */
    private final MediaStoreObserver observer = new MediaStoreObserver();

    public static AlbumManager getInstance() {
        if (instance == null) {
            synchronized (AlbumManager.class) {
                if (instance == null) instance = new AlbumManager();
            }
        }
        return instance;
    }

    /** Watches MediaStore for changes to pictures and videos. */
    public void register(Context context) {
        // Passing true also delivers changes to descendant URIs, so a change to a single item's
        // row reaches the observer.
        context.getContentResolver().registerContentObserver(FILES_URI, true, observer);
    }

    public void unregister(Context context) {
        context.getContentResolver().unregisterContentObserver(observer);
    }

    /** Syncs the database with MediaStore in the background. */
    public void refresh() {
        // Returns at once; the scan and database writes run on the executor's thread, and because
        // sync is synchronized, overlapping refreshes run one after another.
        BackgroundExecutor.getExecutor().execute(this::sync);
    }

    private synchronized void sync() {
        Context context = AppContext.getInstance().getContext();
        List<ImageEntity> scanned = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Media types 1 and 3 are MediaStore's image and video types; every other kind of file
            // is left out.
            cursor = context.getContentResolver().query(FILES_URI, null, "media_type in (1, 3)", null, null);
            while (cursor != null && cursor.moveToNext()) {
                ImageEntity entity = new ImageEntity();
                readImageEntity(cursor, entity);
                // Rows whose file is missing on disk are not scanned, so apply can treat them as
                // gone.
                if (entity.getPath() != null && new File(entity.getPath()).exists()) {
                    scanned.add(entity);
                }
            }
        } catch (Exception e) {
            if (DebugConfig.debug) e.printStackTrace();
            // Returning here skips apply entirely, so a failed query leaves the table and the
            // listeners untouched.
            return;
        } finally {
            IoUtil.closeQuietly(cursor);
        }
        // The event goes out only when apply inserted or deleted rows.
        if (ImageDatabaseManager.getInstance().apply(scanned)) {
            EventBus.getDefault().post(AlbumDataChangedEvent.create());
        }
    }

    /** Reads a MediaStore files row into the entity. */
    public static void readImageEntity(Cursor c, ImageEntity e) {
        e.setMediaId(getLong(c, MediaStore.MediaColumns._ID));
        String path = getString(c, MediaStore.MediaColumns.DATA);
        e.setPath(path);
        e.setSize(getLong(c, MediaStore.MediaColumns.SIZE));
        e.setMediaType((int) getLong(c, MediaStore.Files.FileColumns.MEDIA_TYPE));
        // MediaStore keeps DATE_MODIFIED in seconds and the entity uses milliseconds, so a stored
        // 5 becomes 5000. A missing or zero value falls back to the file's own time.
        long modified = getLong(c, MediaStore.MediaColumns.DATE_MODIFIED) * 1000L;
        if (modified <= 0 && path != null) modified = new File(path).lastModified();
        e.setLastModified(modified);
        long taken = getLong(c, MediaStore.MediaColumns.DATE_TAKEN);
        // Without a taken date, the modified time stands in, so the entity has a date taken
        // whenever either value exists.
        e.setDateTaken(taken > 0 ? taken : modified);
        e.setBucketId((int) getLong(c, MediaStore.MediaColumns.BUCKET_ID));
        String bucketName = getString(c, MediaStore.MediaColumns.BUCKET_DISPLAY_NAME);
        // When MediaStore has no bucket name, the parent folder's name is used: /x/Trips/a.jpg
        // gives Trips.
        if (bucketName == null && path != null) bucketName = new File(path).getParentFile().getName();
        e.setBucketName(bucketName);
        e.setOrientation((int) getLong(c, MediaStore.MediaColumns.ORIENTATION));
        e.setWidth((int) getLong(c, MediaStore.MediaColumns.WIDTH));
        e.setHeight((int) getLong(c, MediaStore.MediaColumns.HEIGHT));
        e.setDuration(getLong(c, MediaStore.MediaColumns.DURATION));
    }

    /**
     * A missing column and an SQL NULL both read as 0, so callers can't tell them apart from a
     * real 0.
     */
    private static long getLong(Cursor c, String column) {
        int index = c.getColumnIndex(column);
        return index < 0 || c.isNull(index) ? 0 : c.getLong(index);
    }

    private static String getString(Cursor c, String column) {
        int index = c.getColumnIndex(column);
        return index < 0 ? null : c.getString(index);
    }

    /** The MediaStore columns of the entity, for inserting its file into MediaStore. */
    public static ContentValues toContentValues(ImageEntity e) {
        ContentValues v = new ContentValues();
        File file = new File(e.getPath());
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        v.put(MediaStore.MediaColumns.DATA, e.getPath());
        v.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        // The title drops everything from the last dot only when that dot isn't the first
        // character: photo.jpg gives photo, a.b.jpg gives a.b, and .hidden stays .hidden.
        v.put(MediaStore.MediaColumns.TITLE, dot > 0 ? name.substring(0, dot) : name);
        v.put(MediaStore.MediaColumns.SIZE, e.getSize());
        v.put(MediaStore.Files.FileColumns.MEDIA_TYPE, e.getMediaType());
        // Back to seconds, so 5999 ms becomes 5; the inverse of readImageEntity except for the
        // truncated milliseconds.
        v.put(MediaStore.MediaColumns.DATE_MODIFIED, e.getLastModified() / 1000L);
        v.put(MediaStore.MediaColumns.DATE_TAKEN, e.getDateTaken());
        v.put(MediaStore.MediaColumns.BUCKET_ID, e.getBucketId());
        v.put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, e.getBucketName());
        v.put(MediaStore.MediaColumns.ORIENTATION, e.getOrientation());
        v.put(MediaStore.MediaColumns.WIDTH, e.getWidth());
        v.put(MediaStore.MediaColumns.HEIGHT, e.getHeight());
        v.put(MediaStore.MediaColumns.DURATION, e.getDuration());
        return v;
    }
}
