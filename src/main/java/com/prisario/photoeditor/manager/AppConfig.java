/*
 * Keeps the app-wide editor state in one static instance. init stores the application context, the
 * editor config and a new DefaultEditorManager, and it must run before any photo query, since the
 * queries use that context. The open methods put their params under KEY_PARAMS and start the
 * screen for a result; the picker opens through its own activity method instead. The photo queries
 * read the MediaStore image table newest first, and getAllAlbums groups that list by bucket.
 */
package com.prisario.photoeditor.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore.Images;
import android.text.TextUtils;

import com.lb.library.IoUtil;
import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.activity.StitchActivity;
import com.prisario.photoeditor.activity.TemplateActivity;
import com.prisario.photoeditor.entity.Album;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.params.CollageParams;
import com.prisario.photoeditor.manager.params.EditorParams;
import com.prisario.photoeditor.manager.params.FreestyleParams;
import com.prisario.photoeditor.manager.params.MultiFitParams;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.manager.params.PosterParams;
import com.prisario.photoeditor.manager.params.StitchParams;
import com.prisario.photoeditor.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import editor.EditorConfig;
import editor.EditorDelegate;

/**
 * The photo editor's facade: set up once by the app, it opens the editor screens with their params
 * and answers the device photo and album queries of the picker and the add menus.
 */
public class AppConfig {
    /** Extra under which every editor screen gets its params. */
    public static final String KEY_PARAMS = "key_params";
    /**
     * queryPhotos reads these columns by position 0 to 7, so adding or moving a column means
     * changing those reads too.
     */
    private static final String[] PROJECTION = {Images.Media._ID, Images.Media.DATA, Images.Media.DATE_TAKEN,
            Images.Media.DATE_MODIFIED, Images.Media.BUCKET_ID, Images.Media.BUCKET_DISPLAY_NAME, Images.Media.WIDTH, Images.Media.HEIGHT};
    private static final AppConfig INSTANCE = new AppConfig();

    /** The editor entries are on; the app sets it before init. */
    public static boolean enabled;
    /** Downloads first show the download dialog. */
    public static boolean showDownloadDialog = true;

    private Context context;
    private EditorConfig editorConfig;
    private DefaultEditorManager manager;

    public static void init(Context context, EditorDelegate delegate, EditorConfig config) {
        // Keeping the application context rather than the caller means the static instance never
        // holds an activity.
        INSTANCE.context = context.getApplicationContext();
        INSTANCE.editorConfig = config;
        INSTANCE.manager = new DefaultEditorManager();
    }

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public static DefaultEditorManager getManager() {
        return INSTANCE.manager;
    }

    public EditorConfig getEditorConfig() {
        return editorConfig;
    }

    public static void openPhotoSelect(Activity activity, int requestCode, PhotoSelectParams params) {
        PhotoSelectActivity.openActivity(activity, requestCode, params);
    }

    public static void openEditor(Activity activity, int requestCode, EditorParams params) {
        start(activity, PhotoEditorActivity.class, requestCode, params);
    }

    public static void openCollage(Activity activity, int requestCode, CollageParams params) {
        start(activity, CollageActivity.class, requestCode, params);
    }

    public static void openFreestyle(Activity activity, int requestCode, FreestyleParams params) {
        start(activity, FreestyleActivity.class, requestCode, params);
    }

    public static void openStitch(Activity activity, int requestCode, StitchParams params) {
        start(activity, StitchActivity.class, requestCode, params);
    }

    public static void openMultiFit(Activity activity, int requestCode, MultiFitParams params) {
        start(activity, MultiFitActivity.class, requestCode, params);
    }

    /** With a template the poster editor fills it; without one it starts on the template list. */
    public static void openTemplate(Activity activity, int requestCode, PosterParams params) {
        start(activity, TemplateActivity.class, requestCode, params);
    }

    private static void start(Activity activity, Class<? extends Activity> screen, int requestCode, android.os.Parcelable params) {
        // Every screen gets its params the same way, under KEY_PARAMS, and the result comes back
        // to the caller under requestCode.
        Intent intent = new Intent(activity, screen);
        intent.putExtra(KEY_PARAMS, params);
        activity.startActivityForResult(intent, requestCode);
    }

    /** Every device photo, newest first; runs a query, so call it off the main thread. */
    public List<Photo> getAllPhotos() {
        return queryPhotos(null, null);
    }

    public List<Photo> getAlbumPhotos(Album album) {
        // The bucket id is bound as a string argument to the "?" of the selection.
        return queryPhotos(Images.Media.BUCKET_ID + "=?", new String[]{String.valueOf(album.getBucketId())});
    }

    /** The device's photo folders in the order of their newest photo, each with its count. */
    public List<Album> getAllAlbums() {
        // A LinkedHashMap keeps first-seen order. Because photos arrive newest first, each album
        // sits where its newest photo does, and that photo becomes its cover. A1 (bucket 1), B1
        // (bucket 2), A2 (bucket 1) gives [bucket 1 with count 2 and cover A1, bucket 2 with count
        // 1].
        Map<Long, Album> albums = new LinkedHashMap<>();
        for (Photo photo : getAllPhotos()) {
            // A path with no parent folder leaves the album's bucket path null.
            File parent = new File(photo.getData()).getParentFile();
            long bucketId = photo.getBucketId();
            Album album = albums.get(bucketId);
            if (album == null) {
                album = new Album();
                album.setBucketId(bucketId);
                album.setBucketDisplayName(photo.getBucketName());
                album.setBucketPath(parent == null ? null : parent.getAbsolutePath());
                album.setCoverPath(photo.getData());
                albums.put(bucketId, album);
            }
            album.setCount(album.getCount() + 1);
        }
        return new ArrayList<>(albums.values());
    }

    private List<Photo> queryPhotos(String selection, String[] args) {
        List<Photo> photos = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(Images.Media.EXTERNAL_CONTENT_URI, PROJECTION, selection, args,
                    Images.Media.DATE_TAKEN + " DESC");
            // The query may return null, which the loop treats as no rows.
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(1);
                // Rows with no path, a skipped format or a skipped folder are dropped, so album
                // counts include only listed photos.
                if (TextUtils.isEmpty(path) || FileUtils.isSkippedFormat(path) || FileUtils.isSkippedPath(path)) {
                    continue;
                }
                Photo photo = new Photo();
                photo.setId(cursor.getLong(0));
                photo.setData(path);
                long taken = cursor.getLong(2);
                photo.setLastModify(cursor.getLong(3));
                // A date taken of 0 or less falls back to the modified date.
                photo.setDateTaken(taken > 0 ? taken : cursor.getLong(3));
                photo.setBucketId(cursor.getLong(4));
                String bucketName = cursor.getString(5);
                // An empty bucket name falls back to the name of the photo's parent folder.
                photo.setBucketName(TextUtils.isEmpty(bucketName) ? FileUtils.getParentName(path) : bucketName);
                photo.setWidth(cursor.getInt(6));
                photo.setHeight(cursor.getInt(7));
                photos.add(photo);
            }
        } catch (RuntimeException e) {
            // an unreadable store lists nothing
        } finally {
            // The cursor is closed on the normal path and the failing path alike.
            IoUtil.closeQuietly(cursor);
        }
        return photos;
    }
}
