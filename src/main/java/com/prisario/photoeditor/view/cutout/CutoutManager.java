/*
 * Keeps two stacks of mask file paths in one process-wide instance: addCache pushes a new state,
 * undo moves the top to the redo stack and redo moves it back. Every change reports both stack
 * sizes to the listener, which runs while the instance lock is held. release deletes all the files
 * and empties both stacks.
 */
package com.prisario.photoeditor.view.cutout;

import android.graphics.Bitmap;

import com.prisario.photoeditor.utils.BitmapUtils;

import java.io.File;
import java.util.ArrayDeque;
import java.util.Deque;

/** Undo and redo of the cutout: each finished stroke leaves the mask in a cache file; the stacks hold their paths. */
public class CutoutManager {
    private static final CutoutManager INSTANCE = new CutoutManager();
    private final Deque<String> undoStack = new ArrayDeque<>();
    private final Deque<String> redoStack = new ArrayDeque<>();
    private OnStackChangeListener listener;

    public interface OnStackChangeListener {
        void onStackChanged(int undoStackSize, int redoStackSize);
    }

    public static CutoutManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setOnStackChangeListener(OnStackChangeListener listener) {
        this.listener = listener;
    }

    /** Writes the mask after a stroke to a new cache file in dir; a new stroke drops the redo states. */
    public synchronized void addCache(Bitmap mask, File dir) {
        dir.mkdirs();
        // nanoTime keeps file names distinct between strokes.
        File file = new File(dir, "cutout_" + System.nanoTime() + ".png");
        BitmapUtils.saveBitmap(mask, file, Bitmap.CompressFormat.PNG, false);
        undoStack.push(file.getPath());
        // After a new stroke the redo states can no longer be reached, so their files are deleted
        // along with the paths.
        for (String path : redoStack) {
            new File(path).delete();
        }
        redoStack.clear();
        notifyChanged();
    }

    /** Steps back one stroke; the path of the mask to show, or null for the untouched picture. */
    public synchronized String getUndoCacheFilePath() {
        // With an empty undo stack nothing moves, but the listener is still notified and null is
        // returned.
        if (!undoStack.isEmpty()) {
            redoStack.push(undoStack.pop());
        }
        notifyChanged();
        return undoStack.peek();
    }

    /** Steps forward one stroke; the path of the mask to show. */
    public synchronized String getRedoCacheFilePath() {
        // With nothing to redo the current top is returned unchanged, still with a notification.
        if (!redoStack.isEmpty()) {
            undoStack.push(redoStack.pop());
        }
        notifyChanged();
        return undoStack.peek();
    }

    /** Deletes the cache files and forgets the listener. */
    public synchronized void release() {
        for (String path : undoStack) {
            new File(path).delete();
        }
        for (String path : redoStack) {
            new File(path).delete();
        }
        undoStack.clear();
        redoStack.clear();
        // No notification is sent for the emptied stacks, since the listener is dropped at the
        // same time.
        listener = null;
    }

    private void notifyChanged() {
        if (listener != null) {
            listener.onStackChanged(undoStack.size(), redoStack.size());
        }
    }
}
