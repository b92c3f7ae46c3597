/*
 * Default single-photo capture that burns optional text stamps and an overlay into the frame.
 * start runs onStart, which records captureTime and marks recording busy. The next fed frame is
 * captured, mirrored only when the session is mirrored and the "front_mirror" preference is off,
 * and passed to saveEntity. saveEntity draws the location and date lines and the overlay and
 * writes a JPEG with make and model EXIF tags to the cache folder. When auto-save is on, it moves
 * the file to the save folder and registers it with the media store and the app database. The
 * returned entity, or null on failure, becomes the session result before the end is posted.
 */
package app.capture;

import android.app.Application;
import android.content.ContentUris;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import app.camera.common.FuPreferences;
import app.camera.common.TextFormatUtil;
import app.database.ImageDatabaseManager;
import app.media.MediaStoreHelper;
import app.storage.ExternalStorage;

import bus.EventBus;

import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.util.MediaFileUtils;
import com.lb.library.AppContext;
import com.lb.library.DebugConfig;
import com.lb.library.DensityUtils;
import com.lb.library.VersionUtil;

import event.AlbumChangeEvent;

import exif.ExifTag;
import exif.ExifWriter;

import locale.LocaleUtils;

import render.BitmapRecycler;
import render.RecordingState;

import java.io.ByteArrayOutputStream;
import java.sql.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class StampedPhotoTaken extends BaseTaken {
    /**
     * Set once in onStart and used for the file name and media-store date, so every save from one
     * start shares it.
     */
    protected long captureTime;

    private void addDateStamp(final List<String> stamps) {
        if (!FuPreferences.getInstance().getBoolean("photo_date_stamp", false)) {
            return;
        }

        Application application = AppContext.getInstance().getApplication();

        StringBuilder dateTime = new StringBuilder();
        // Date part: 0 uses the system's medium date pattern, or "yyyy/MM/dd" when that is not a
        // SimpleDateFormat; 1 to 3 are fixed orders; any other value adds no date. Each date part
        // ends with a space before the time.
        int dateFormat = FuPreferences.getInstance().getInt("date_format_2", 0);
        switch (dateFormat) {
            case 0:
                DateFormat mediumDateFormat = android.text.format.DateFormat.getMediumDateFormat(application);
                if (mediumDateFormat instanceof SimpleDateFormat) {
                    dateTime.append(((SimpleDateFormat) mediumDateFormat).toPattern());
                } else {
                    dateTime.append("yyyy/MM/dd");
                }
                dateTime.append(" ");
                break;
            case 1:
                dateTime.append("yyyy/MM/dd").append(" ");
                break;
            case 2:
                dateTime.append("dd/MM/yyyy").append(" ");
                break;
            case 3:
                dateTime.append("MM/dd/yyyy").append(" ");
                break;
        }


        // Time part: 0 takes the system time pattern and adds seconds, 1 is 12-hour with the
        // marker, 2 is 24-hour, and other values add nothing.
        int timeFormat = FuPreferences.getInstance().getInt("time_format_2", 0);
        switch (timeFormat) {
            case 0:
                DateFormat mediumTimeFormat = android.text.format.DateFormat.getTimeFormat(application);
                if (mediumTimeFormat instanceof SimpleDateFormat) {
                    String pattern = ((SimpleDateFormat) mediumTimeFormat).toPattern();

                    // Seconds go after the minutes: "HH:mm" becomes "HH:mm:ss", while "h:mm a"
                    // loses its trailing "a", is trimmed to "h:mm" and gets ":ss a". A pattern
                    // without ":" is used unchanged.
                    if (pattern.contains(":")) {
                        String suffix = ":ss";
                        if (pattern.endsWith("a")) {
                            pattern = pattern.substring(0, pattern.length() - 1).trim();
                            suffix = ":ss a";
                        }
                        pattern = pattern.concat(suffix);
                    }
                    dateTime.append(pattern);
                } else {
                    dateTime.append("HH:mm:ss");
                }
                break;
            case 1:
                dateTime.append("hh:mm:ss a");
                break;
            case 2:
                dateTime.append("HH:mm:ss");
                break;
        }
        // Empty only when neither preference value matched a case. The text uses the time of
        // stamping, not captureTime.
        if (dateTime.length() > 0) {
            stamps.add(new SimpleDateFormat(dateTime.toString(), LocaleUtils.getLocale()).format(new Date(System.currentTimeMillis())));
        }
    }

    private void addLocationStamp(final List<String> stamps) {
        if (!FuPreferences.getInstance().getBoolean("location_stamp", false)) {
            return;
        }

        // location is non-null only if setLocation ran with the "location_photo" preference on.
        if (location == null) {
            return;
        }
        int format = FuPreferences.getInstance().getInt("location_format", 0);
        String locationText;
        // 0 adds one line, the place name or else raw coordinates; 1 adds the name if any, then
        // raw coordinates; 2 does the same with the coordinates formatted as degrees. Other values
        // add nothing.
        switch (format) {
            case 0:
                if (!TextUtils.isEmpty(locationName)) {
                    locationText = locationName;
                } else {
                    locationText = location.getLatitude() + ", " + location.getLongitude();
                }

                stamps.add(locationText);
                break;
            case 1:
                if (!TextUtils.isEmpty(locationName)) {
                    stamps.add(locationName);
                }
                locationText = location.getLatitude() + ", " + location.getLongitude();
                stamps.add(locationText);
                break;
            case 2:
                if (!TextUtils.isEmpty(locationName)) {
                    stamps.add(locationName);
                }
                locationText = TextFormatUtil.formatDegrees(location.getLatitude()) + ", " + TextFormatUtil.formatDegrees(location.getLongitude());
                stamps.add(locationText);
                break;
        }
    }

    private void onBitmapCaptured(Bitmap bitmap) {
        // The result is null when saving failed, so hasResult then reports false.
        mImageEntity = saveEntity(bitmap, captureTime);
        notifyEnded();
    }

    public byte[] stampBitmap(Bitmap bitmap) {
        List<String> stamps = new ArrayList<>();
        // Order matters: lines are drawn from the last entry upward, so the date sits on the
        // bottom line with any location lines above it.
        addLocationStamp(stamps);
        addDateStamp(stamps);
        if (!stamps.isEmpty() || overlay != null) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            float size = Math.min(width, height);


            // All sizes scale with the shorter side. For 3000x4000: size 3000, text 93.75, outer
            // padding 125, line gap 62.5. The bottom line centres at y = 4000 - 125 - 46.875 =
            // 3828.125 with its right edge at x = 2875, and each line above moves up 156.25.
            float stampSize = size / 32;
            float padding1 = size / 24;
            float padding2 = padding1 / 2;


            paint.setColor(Color.WHITE);
            paint.setTextSize(stampSize);
            paint.setTextAlign(Paint.Align.RIGHT);
            // Draws into the passed bitmap itself, which Canvas requires to be mutable.
            Canvas canvas = new Canvas(bitmap);
            float initX = width - padding1;
            float initY = height - padding1 - stampSize / 2;
            for (int i = stamps.size() - 1; i >= 0; i--) {
                String stamp = stamps.get(i);
                canvas.drawText(stamp, initX, DensityUtils.getTextBaseline(paint, initY - DensityUtils.getTextHeight(paint) / 2f), paint);
                initY -= stampSize + padding2;
            }

            if (overlay != null) {
                Matrix matrix = new Matrix();
                int overlayHeight = overlay.getHeight();
                int overlayWidth = overlay.getWidth();
                // Centre the overlay on the canvas, then scale it about the centre by the width
                // and height ratios separately, so it covers the whole frame even if that
                // stretches it.
                matrix.setTranslate((canvas.getWidth() - overlayWidth) / 2f, (canvas.getHeight() - overlayHeight) / 2f);
                matrix.postScale(width / (float) overlayWidth, height / (float) overlayHeight, canvas.getWidth() / 2f, canvas.getHeight() / 2f);

                canvas.drawBitmap(overlay, matrix, paint);
            }
        }

        // Without stamps or an overlay the bitmap is only compressed, at quality 100; it is not
        // recycled here.
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        return outputStream.toByteArray();
    }

    protected String formatName(long captureTime) {
        // The 'IMG' literal is quoted so it is not read as pattern letters; ContinuousTaken
        // appends a shot suffix.
        return new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date(captureTime));
    }


    public boolean shouldAutoSave() {
        // Off by default; ContinuousTaken always returns true.
        return FuPreferences.getInstance().getBoolean("auto_save",
                false);
    }

    protected ImageEntity saveEntity(Bitmap bitmap, long captureTime) {
        try {
            // Size is read before the bitmap is recycled below.
            int wid = bitmap.getWidth();
            int hei = bitmap.getHeight();
            String name = formatName(captureTime);
            // Written to the cache folder first; it reaches the save folder only when auto-save is
            // on.
            String filepath = buildFilePath(name, true);

            byte[] data = stampBitmap(bitmap);
            BitmapRecycler.recycle(bitmap);

            if (DebugConfig.debug) {
                Log.e("PhotoTaken", "saveBitmap: finalBmp width:" + wid + " height:" + hei);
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

            boolean autoSave = shouldAutoSave();

            if (autoSave) {
                String dst = buildFilePath(name, false);
                // A failed move returns null before any entity is built.
                if (!ExternalStorage.transferFile(filepath, dst, false)) {
                    return null;
                }
                filepath = dst;
            }


            ImageEntity imageEntity = MediaFileUtils.createImageEntity(filepath, 1, wid, hei, 0L);
            if (location != null) {
                imageEntity.setLatitude(location.getLatitude());
                imageEntity.setLongitude(location.getLongitude());
            }
            if (locationName != null) {
                imageEntity.setAddress(locationName);
            }

            if (DebugConfig.debug) {
                Log.e("PhotoTaken", "imageEntity: " + imageEntity);
            }
            // Without auto-save the entity points at the cache file and nothing is registered.
            if (autoSave) {
                Application application = AppContext.getInstance().getApplication();
                // Scoped storage: look up the id by path and request a scan; otherwise insert the
                // seven columns and parse the id from the returned URI, leaving it unset if the
                // insert returns null.
                if (VersionUtil.isScopedStorage()) {
                    long mediaId = MediaStoreHelper.queryMediaId(application, filepath);
                    imageEntity.setMediaId(mediaId);
                    MediaScannerConnection.scanFile(AppContext.getInstance().getApplication(), new String[]{filepath}, null, null);
                } else {
                    ContentValues values = new ContentValues(7);
                    values.put(MediaStore.MediaColumns.TITLE, name);
                    values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
                    values.put(MediaStore.MediaColumns.DATE_TAKEN, captureTime + 1);
                    values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
                    values.put(MediaStore.MediaColumns.DATA, filepath);
                    values.put("width", wid);
                    values.put("height", hei);
                    Uri uri = application.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    if (uri != null) {
                        long id = ContentUris.parseId(uri);
                        imageEntity.setMediaId(id);
                    }
                }
                List<ImageEntity> entitys = new ArrayList<>(1);
                entitys.add(imageEntity);


                ImageDatabaseManager.getInstance().insertImages(entitys, false, false);
                EventBus.getDefault().post(AlbumChangeEvent.create(0));
            }
            return imageEntity;


        } catch (Exception | Error e) {
            // Errors, including out-of-memory while stamping or compressing, are logged, and the
            // method falls through to return null.
            DebugConfig.logError("PhotoTaken", e);
        }
        return null;
    }

    @Override
    public boolean isPhoto() {
        return true;
    }

    @Override
    public void takeFrame(int textureId, float[] vertexMatrix, float[] textureMatrix, int width, int height) {
        FrameCapture.CaptureRequest request = new FrameCapture.CaptureRequest()
                .setTextureId(textureId)
                .setVertexMatrix(vertexMatrix)
                .setTextureMatrix(textureMatrix)
                .setWidth(width)
                .setHeight(height);

        boolean mirror = mirrored && !FuPreferences.getInstance().getBoolean("front_mirror", true);
        FrameCapture.capture(request.setMirror(mirror)
                .setDirectCallback(true)
                .setCallback(this::onBitmapCaptured));

        // Clearing taking after the request keeps feedFrame from capturing again until the next
        // start.
        if (taking) {
            synchronized (lock) {
                taking = false;
            }
        }
    }

    @Override
    protected void onStart() {
        captureTime = System.currentTimeMillis();
        RecordingState.getInstance().setBusy();
    }
}
