/*
 * Captures one frame for a session built from an existing image entity and either hands the bitmap
 * to the listener or saves it as a new gallery photo. With deliverBitmap set by start, the bitmap
 * is posted to the main thread. After startSaving it is written as a JPEG with make and model EXIF
 * tags and registered with the media store and the app's image database, and then an album-change
 * event is posted. The saved entity copies the coordinates and address of the entity it replaces.
 * getImageEntity returns the constructor's entity until a save gets past the media-store step.
 */
package app.capture;

import android.app.Application;
import android.content.ContentUris;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;

import app.beauty.BeautyDataHelper;
import app.database.ImageDatabaseManager;
import app.media.MediaStoreHelper;
import app.storage.ExternalStorage;

import bus.EventBus;

import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.util.MediaFileUtils;
import com.lb.library.AppContext;
import com.lb.library.DebugConfig;
import com.lb.library.VersionUtil;

import event.AlbumChangeEvent;

import exif.ExifTag;
import exif.ExifWriter;

import java.io.ByteArrayOutputStream;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PhotoTaken extends BaseTaken {

    /**
     * Starts as the constructor's entity and is replaced by the newly saved one once the file is
     * written and registered with the media store.
     */
    private ImageEntity capturedEntity;
    private boolean saved;


    public PhotoTaken(ImageEntity entity) {
        capturedEntity = entity;
    }


    private void onBitmapReady(final Bitmap bitmap) {
        // Beauty is switched off here as in notifyEnded, but notifyEnded is not called on this
        // branch.
        if (deliverBitmap) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    BeautyDataHelper.getInstance().setBeautyEnabled(false);
                    if (null != listener) {
                        listener.onBitmapObtain(bitmap);
                    }
                }
            });

        } else {
            saveBitmap(bitmap);
            // notifyEnded follows even when saving failed; listeners can tell by hasResult.
            notifyEnded();
        }
    }

    private void saveBitmap(Bitmap bitmap) {
        try {
            // Cleared first so a save that throws part way leaves hasResult false.
            saved = false;
            // Size is read before compressJpeg recycles the bitmap.
            int wid = bitmap.getWidth();
            int hei = bitmap.getHeight();
            long dateTaken = System.currentTimeMillis();
            String name = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date(dateTaken));
            String filepath = buildFilePath(name, false);

            byte[] data = compressJpeg(bitmap);


            if (DebugConfig.debug) {
                Log.e("PhotoTaken", "saveBitmap: finalBmp " + (bitmap == null ? "null" : " not null"));
                Log.e("PhotoTaken", "saveBitmap: filepath: " + filepath);
            }


            ExifWriter exifWriter = new ExifWriter();
            exifWriter.setSource(data);
            ExifTag model = exifWriter.createTag(ExifWriter.TAG_MODEL, Build.MODEL);
            ExifTag make = exifWriter.createTag(ExifWriter.TAG_MAKE, Build.MANUFACTURER);
            if (model != null) {
                exifWriter.addTag(model);
            }
            if (make != null) {
                exifWriter.addTag(make);
            }
            ExternalStorage.saveFile(filepath, data, exifWriter);
            mImageEntity = MediaFileUtils.createImageEntity(filepath, 1, wid, hei, 0L);
            mImageEntity.setLatitude(capturedEntity.getLatitude());
            mImageEntity.setLongitude(capturedEntity.getLongitude());
            mImageEntity.setAddress(capturedEntity.getAddress());

            Application application = AppContext.getInstance().getApplication();
            if (VersionUtil.isScopedStorage()) {
                // With scoped storage the id is looked up by path and a media scan is requested;
                // otherwise a row with the seven columns is inserted and its id parsed from the
                // returned URI.
                long mediaId = MediaStoreHelper.queryMediaId(application, filepath);
                mImageEntity.setMediaId(mediaId);
                MediaScannerConnection.scanFile(AppContext.getInstance().getApplication(), new String[]{filepath}, null, null);
            } else {
                ContentValues values = new ContentValues(7);
                values.put(MediaStore.MediaColumns.TITLE, name);
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
                values.put(MediaStore.MediaColumns.DATE_TAKEN, dateTaken);
                values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
                values.put(MediaStore.MediaColumns.DATA, filepath);
                values.put("width", wid);
                values.put("height", hei);
                Uri uri = application.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                if (uri != null) {
                    long id = ContentUris.parseId(uri);
                    mImageEntity.setMediaId(id);
                }
            }


            capturedEntity = mImageEntity;

            if (DebugConfig.debug) {
                Log.e("PhotoTaken", "mImageEntity: " + mImageEntity);
            }
            List<ImageEntity> entitys = new ArrayList<>(1);
            entitys.add(mImageEntity);

            ImageDatabaseManager.getInstance().insertImages(entitys, false, false);
            EventBus.getDefault().post(AlbumChangeEvent.create(0));
            saved = true;
        } catch (Exception | Error e) {
            // Catching Error as well covers out-of-memory during compression; the failure is only
            // logged.
            DebugConfig.logError("PhotoTaken", e);
        }
    }


    @Override
    public ImageEntity getImageEntity() {
        return capturedEntity;
    }

    /**
     * Quality is 100; the bitmap is recycled, so callers must not use it afterwards.
     */
    public byte[] compressJpeg(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        bitmap.recycle();
        return stream.toByteArray();
    }

    @Override
    public boolean isPhoto() {
        return true;
    }

    @Override
    public boolean hasResult() {
        // Uses the saved flag because getImageEntity returns capturedEntity, which reset does not
        // clear.
        return saved;
    }

    @Override
    public void takeFrame(int textureId, float[] vertexMatrix, float[] textureMatrix, int width, int height) {
        FrameCapture.CaptureRequest request = new FrameCapture.CaptureRequest()
                .setTextureId(textureId)
                .setVertexMatrix(vertexMatrix)
                .setTextureMatrix(textureMatrix)
                .setWidth(width)
                .setHeight(height);

        FrameCapture.capture(request.setDirectCallback(true)
                .setCallback(this::onBitmapReady));
        // Clearing taking after the request keeps feedFrame to this one capture per start.
        if (taking) {
            synchronized (lock) {
                taking = false;
            }
        }

    }
}
