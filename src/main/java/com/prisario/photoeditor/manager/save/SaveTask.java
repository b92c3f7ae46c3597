/*
 * Base for background save jobs run as a Runnable. Subclasses advance progress, collect written
 * paths in savedPaths and poll cancelFlag while they run, while cancel() can arrive from another
 * thread. The callback reports progress, and the listener receives the saved paths.
 */
package com.prisario.photoeditor.manager.save;

import com.prisario.photoeditor.manager.IPhotoSaveListener;
import com.lb.library.CancellationToken;

import java.util.ArrayList;
import java.util.List;

public abstract class SaveTask implements Runnable {
    protected int progress;
    protected List<String> savedPaths = new ArrayList<>();
    public SaveCallback callback;
    protected IPhotoSaveListener listener;
    protected CancellationToken cancelFlag = new CancellationToken();

    public void cancel() {
        cancelFlag.cancel();
    }

    public int getProgress() {
        return progress;
    }

    public List<String> getSavedPaths() {
        return savedPaths;
    }

    public void setCallback(SaveCallback callback) {
        this.callback = callback;
    }

    public void setListener(IPhotoSaveListener listener) {
        this.listener = listener;
    }
}
