/*
 * Keeps the history as a list of file paths plus a cursor, and all state sits in one shared
 * instance. DrawView first asks newCachePath for a file name, then writes the layer to it, then
 * calls push. undo and redo only move the cursor. Every change tells the listener how many undo
 * and redo steps are left.
 */
package com.prisario.photoeditor.view.draw;

import com.lb.library.AppContext;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Undo/redo history of the draw tool as a stack of layer files in the cache folder; undo and redo
 * give the file of the layer to show, or null for the empty layer.
 */
public class DrawCacheManager {
    private static final DrawCacheManager INSTANCE = new DrawCacheManager();
    private final List<String> paths = new ArrayList<>();
    /**
     * Position of the shown layer in paths, where -1 is the empty layer.
     */
    private int index = -1;
    /**
     * This only grows, so file names stay distinct across clear calls on the same instance.
     */
    private int counter;
    private StackListener stackListener;

    public interface StackListener {
        void onStackChanged(int undo, int redo);
    }

    public static DrawCacheManager getInstance() {
        return INSTANCE;
    }

    public void setStackListener(StackListener stackListener) {
        this.stackListener = stackListener;
    }

    /** A new file for the next layer state. */
    synchronized String newCachePath() {
        File dir = new File(AppContext.getInstance().getContext().getCacheDir(), "draw");
        dir.mkdirs();
        return new File(dir, "layer_" + (counter++) + ".png").getAbsolutePath();
    }

    /** Records a new layer state; states after the current one are dropped. */
    synchronized void push(String path) {
        // Example: with paths a, b, c at index 0, c and then b are deleted before d is added,
        // giving index 1. The undone states cannot be redone after that.
        while (paths.size() > index + 1) {
            new File(paths.remove(paths.size() - 1)).delete();
        }
        paths.add(path);
        index = paths.size() - 1;
        notifyChanged();
    }

    public synchronized String undo() {
        if (index >= 0) {
            index--;
            notifyChanged();
        }
        return index >= 0 ? paths.get(index) : null;
    }

    public synchronized String redo() {
        if (index < paths.size() - 1) {
            index++;
            notifyChanged();
        }
        return index >= 0 ? paths.get(index) : null;
    }

    public synchronized void clear() {
        for (String path : paths) {
            new File(path).delete();
        }
        paths.clear();
        index = -1;
        notifyChanged();
        // The listener still hears the final 0, 0 counts and is then dropped, so a new one has to
        // be set after clear.
        stackListener = null;
    }

    private void notifyChanged() {
        if (stackListener != null) {
            // Example: three layers at index 1 report 2 undos (to layer 0, then to empty) and 1
            // redo.
            stackListener.onStackChanged(index + 1, paths.size() - 1 - index);
        }
    }
}
