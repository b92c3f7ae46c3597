/*
 * Its run method decodes the draft's stored picture, picks a StreamWriter for the device and
 * compresses the bitmap into that stream. On success it records the new path and tells the
 * PhotoLoader listeners. Whatever the outcome, finishTask ends the task, so a callback always gets
 * progress 100 and an end call on the main thread.
 */
package com.prisario.photoeditor.manager.save;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import app.gallery.PhotoLoader;
import app.gallery.PhotoPathUtils;
import com.lb.library.AppContext;
import com.lb.library.UiHandler;
import com.prisario.photoeditor.model.draft.DraftEntity;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Saves a draft's picture (the "thumb" file in its folder) to the gallery, for sharing it.
 */
public class DraftSaveTask extends SaveTask {
    private final DraftEntity draftEntity;

    public DraftSaveTask(DraftEntity draftEntity) {
        this.draftEntity = draftEntity;
    }

    private void finishTask() {
        progress = 100;
        // Read once into a local, so the posted code uses the callback that was set when the task
        // ended, even if the field changes before the post runs.
        final SaveCallback callback = this.callback;
        if (callback != null) {
            UiHandler.getInstance().post(() -> {
                callback.onProgressChanged(100);
                callback.onSaveTaskEnd();
            });
        }
    }

    @Override
    public void run() {
        Bitmap bitmap = BitmapFactory.decodeFile(draftEntity.getPath() + File.separator + "thumb");
        // A missing or undecodable file, or a cancel before writing, ends the task with no path
        // added.
        if (bitmap == null || cancelFlag.isCancelled()) {
            finishTask();
            return;
        }
        String format = PhotoPathUtils.SUPPORTED_EXTENSIONS[0];
        SaveInfo saveInfo = PhotoSaveHelper.createSaveInfo(AppContext.getInstance().getContext(), bitmap, null, format, null);
        // On API 30 and above without broad storage access, the picture is written through a
        // MediaStore Uri; otherwise it goes straight to the file path.
        StreamWriter writer = Build.VERSION.SDK_INT >= 30 && !PhotoSaveHelper.hasStorageAccess()
                ? new ScopedStreamWriter(saveInfo) : new LegacyStreamWriter(saveInfo);
        OutputStream out = null;
        boolean success = false;
        try {
            out = writer.open();
            // A null stream or a false result from compress leaves success false, which makes the
            // writer discard the output.
            success = out != null && bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs even when open throws, with out still null, so the writer can remove anything
            // it already created.
            writer.close(out, success);
        }
        // The path is recorded only after close has kept the file.
        if (success) {
            savedPaths.add(saveInfo.getPath());
            PhotoLoader.getInstance().notifyListeners();
        }
        finishTask();
    }
}
