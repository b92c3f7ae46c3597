/*
 * Draws a View into an offscreen bitmap on a background thread, encodes it and writes it through a
 * StreamWriter chosen by storage access. Progress runs 0, 20, 60, 95, 100, and each step is posted
 * to the callback on the UI thread. Every exit path, including unmounted storage and cancellation,
 * ends in finishTask. Only a successful write adds the path to savedPaths, notifies PhotoLoader
 * and tells the listener.
 */
package com.prisario.photoeditor.manager.save;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.os.Environment;
import android.view.View;

import app.gallery.PhotoLoader;
import app.gallery.PhotoPathUtils;
import com.lb.library.AppContext;
import com.lb.library.UiHandler;

import java.io.IOException;
import java.io.OutputStream;

public class ViewSaveTask extends SaveTask {
    private int width;
    private int height;
    private float scale;
    private String directory;
    private String format;
    private View view;
    private Context context;
    private String suffix;

    /**
     * width and height are the bitmap size in pixels; scale is applied to the canvas before the
     * view draws, so scale 2 spreads a 500-pixel-wide view over 1000 pixels.
     */
    public ViewSaveTask(View view, int width, int height, float scale, String directory, String format) {
        this.view = view;
        this.width = width;
        this.height = height;
        this.scale = scale;
        this.directory = directory;
        this.format = format;
        this.context = AppContext.getInstance().getContext();
    }

    /** Added to the file name after the time, so several pictures saved in the same second keep apart. */
    public ViewSaveTask setSuffix(String suffix) {
        this.suffix = suffix;
        return this;
    }

    /**
     * The field is set at once on the worker thread so getProgress sees it, while the callback
     * runs later on the UI thread.
     */
    private void publishProgress(final int progress) {
        this.progress = progress;
        if (callback != null) {
            UiHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    callback.onProgressChanged(progress);
                }
            });
        }
    }

    /**
     * onSaveTaskEnd is posted after the 100 update; clearing the callback afterwards stops later
     * posts from calling it again.
     */
    private void finishTask() {
        publishProgress(100);
        if (callback != null) {
            UiHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    callback.onSaveTaskEnd();
                    callback = null;
                }
            });
        }
    }

    @Override
    public void run() {
        // With no mounted storage, progress jumps straight to 100 and nothing is saved.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            finishTask();
            return;
        }
        publishProgress(0);
        boolean success = false;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        publishProgress(20);
        Canvas canvas = new Canvas(bitmap);
        // For every format except SUPPORTED_EXTENSIONS[2] the canvas is filled white first, so
        // transparent parts of the view come out white; for that format they stay transparent in
        // the ARGB bitmap.
        if (!format.equals(PhotoPathUtils.SUPPORTED_EXTENSIONS[2])) {
            canvas.drawColor(Color.WHITE);
        }
        canvas.scale(scale, scale);
        view.draw(canvas);
        // Cancellation is checked only after drawing and again after compression, not during
        // either.
        if (cancelFlag.isCancelled()) {
            finishTask();
            return;
        }
        publishProgress(60);
        SaveInfo saveInfo = PhotoSaveHelper.createSaveInfo(context, bitmap, directory, format, suffix);
        StreamWriter streamWriter;
        // Same condition as in PhotoSaveHelper, so the scoped writer is used exactly when the
        // SaveInfo carries a relative path.
        if (Build.VERSION.SDK_INT >= 30 && !PhotoSaveHelper.hasStorageAccess()) {
            streamWriter = new ScopedStreamWriter(saveInfo);
        } else {
            streamWriter = new LegacyStreamWriter(saveInfo);
        }
        OutputStream outputStream = null;
        try {
            outputStream = streamWriter.open();
            // A null stream leaves success false, and close is still told of the failure.
            if (outputStream != null) {
                // Quality 100; the JPEG choice uses the same index 0 and 1 extension test as the
                // mime type.
                boolean compressed = bitmap.compress(format.equals(PhotoPathUtils.SUPPORTED_EXTENSIONS[0]) || format.equals(PhotoPathUtils.SUPPORTED_EXTENSIONS[1]) ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 100, outputStream);
                // A failed compression or a cancel during compression counts as failure, and close
                // is told not to keep the output.
                success = compressed && !cancelFlag.isCancelled();
            }
            publishProgress(95);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            streamWriter.close(outputStream, success);
        }
        if (success) {
            savedPaths.add(saveInfo.getPath());
            PhotoLoader.getInstance().notifyListeners();
            if (listener != null) {
                listener.onPhotoSaved(savedPaths);
                // The listener is dropped after one call, so a second run would not notify it.
                listener = null;
            }
        }
        finishTask();
    }
}
