/*
 * Copies an existing video to a new timestamped file on a background thread and registers the copy
 * as a new media item. startSaving guards against re-entry with taking and brackets the work with
 * notifyStarted and notifyEnded. On success it builds an entity for the copy and inserts it into
 * MediaStore and the app database. It then posts an album change, broadcasts a media scan and
 * replaces the held entity with the copy. No frames are involved, so takeFrame and stop do
 * nothing.
 */
package app.capture;

import android.app.Application;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import app.database.ImageDatabaseManager;
import app.media.MediaStoreHelper;
import app.storage.ExternalStorage;

import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.util.MediaFileUtils;
import com.lb.library.AppContext;
import com.lb.library.VersionUtil;
import com.lb.library.StorageUtils;
import com.lb.library.DebugConfig;

import event.AlbumChangeEvent;

import bus.EventBus;

import executor.BackgroundExecutor;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class VideoSaver extends BaseTaken {

    /**
     * Holds the source video until a save succeeds, then the saved copy.
     */
    private ImageEntity entity;
    /**
     * Written on the background thread and read by hasResult; reset to false at the start of each
     * save.
     */
    private boolean saveSucceeded;

    public VideoSaver(ImageEntity entity) {
        this.entity = entity;
    }

    @Override
    protected void takeFrame(int textureId, float[] vertexMatrix, float[] textureMatrix, int width, int height) {

    }

    @Override
    public ImageEntity getImageEntity() {
        return entity;
    }

    @Override
    public boolean isPhoto() {
        return false;
    }

    @Override
    public boolean hasResult() {
        return saveSucceeded;
    }

    @Override
    public void startSaving() {
        // A second call while a copy is running is ignored.
        if (taking) {
            return;
        }
        taking = true;
        notifyStarted();
        final long time = System.currentTimeMillis();
        // The path and timestamp are fixed on the calling thread; the same time is later stored as
        // DATE_TAKEN.
        final String path = buildFilePath("Video_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(time), false);
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (DebugConfig.debug) {
                    Log.e("VideoSaver", "copy: source :" + entity.getPath());
                    Log.e("VideoSaver", "copy: dst :" + path);
                }
                saveSucceeded = false;
                // On a failed copy, no entity is built and the run skips to clearing taking, with
                // saveSucceeded still false.
                if (ExternalStorage.copyFile(entity.getPath(), path, false)) {
                    // Media type, size and duration are taken from the source, because the file
                    // itself is not inspected.
                    mImageEntity = MediaFileUtils.createImageEntity(path, entity.getMediaType(), entity.getWidth(), entity.getHeight(), entity.getDuration());
                    mImageEntity.setLatitude(entity.getLatitude());
                    mImageEntity.setLongitude(entity.getLongitude());
                    Application app = AppContext.getInstance().getApplication();
                    // Under scoped storage the existing media id is looked up and a scan is
                    // requested. Otherwise a full MediaStore row is inserted, and its id is set
                    // only when the insert returns a URI.
                    if (VersionUtil.isScopedStorage()) {
                        long movieId = MediaStoreHelper.queryMediaId(app, path);
                        mImageEntity.setMediaId(movieId);
                        MediaScannerConnection.scanFile(AppContext.getInstance().getApplication(), new String[]{path}, null, null);
                    } else {
                        ContentValues values = new ContentValues(8);
                        // media name
                        String name = StorageUtils.getFileName(path);
                        values.put(MediaStore.Video.Media.TITLE, name);
                        values.put(MediaStore.Video.Media.DISPLAY_NAME, name);
                        values.put(MediaStore.Video.Media.DATE_TAKEN, time);
                        values.put(MediaStore.Video.VideoColumns.MIME_TYPE, "video/mp4");
                        values.put(MediaStore.Video.VideoColumns.DATA, path);
                        values.put(MediaStore.MediaColumns.WIDTH, entity.getWidth());
                        values.put(MediaStore.MediaColumns.HEIGHT, entity.getHeight());
                        values.put(MediaStore.MediaColumns.DURATION, entity.getDuration());
                        Uri uri = app.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                        if (uri != null) {
                            long videoId = ContentUris.parseId(uri);
                            mImageEntity.setMediaId(videoId);

                        }
                    }
                    // From here on, getImageEntity returns the copy.
                    entity = mImageEntity;

                    List<ImageEntity> list = new ArrayList<>(1);
                    list.add(mImageEntity);
                    ImageDatabaseManager.getInstance().insertImages(list, false, true);
                    EventBus.getDefault().post(AlbumChangeEvent.create(0));

                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri contentUri = Uri.fromFile(new File(mImageEntity.getPath()));
                    mediaScanIntent.setData(contentUri);
                    AppContext.getInstance().getApplication().sendBroadcast(mediaScanIntent);
                    saveSucceeded = true;
                }
                // Runs on both success and failure, so listeners always receive an end
                // notification.
                taking = false;
                notifyEnded();
            }
        });
    }

    @Override
    public void stop() {
    }
}
