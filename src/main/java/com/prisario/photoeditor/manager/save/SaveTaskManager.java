/*
 * Singleton holding the most recently started SaveTask, which it runs on the background executor.
 * It lets UI code poll progress, fetch results, swap the callback or cancel that task.
 */
package com.prisario.photoeditor.manager.save;

import executor.BackgroundExecutor;

import java.util.List;

public class SaveTaskManager {

    private static volatile SaveTaskManager instance;
    private SaveTask currentTask;

    private SaveTaskManager() {

    }

    /**
     * Double-checked locking: the volatile field makes a fully built instance visible to threads
     * that skip the synchronized block.
     */
    public static SaveTaskManager getInstance() {
        if (instance == null) {
            synchronized (SaveTaskManager.class) {
                if (instance == null) {
                    instance = new SaveTaskManager();
                }
            }
        }
        return instance;
    }

    public void cancel() {
        if (currentTask != null) {
            currentTask.cancel();
        }
    }

    public void start(SaveTask task) {
        // The previous task is not cancelled here; it keeps running, but this manager no longer
        // reaches it.
        this.currentTask = task;
        BackgroundExecutor.getExecutor().execute(task);
    }

    public int getProgress() {
        return currentTask == null ? 0 : currentTask.getProgress();
    }

    public List<String> getSavedPaths() {
        // Null means no task was ever started, as opposed to an empty list, which means a task
        // saved nothing.
        return currentTask == null ? null : currentTask.getSavedPaths();
    }

    public boolean isFinished() {
        // True when no task exists or progress has hit 100, which ViewSaveTask publishes on every
        // exit path through finishTask.
        return currentTask == null || currentTask.getProgress() == 100;
    }

    public void setCallback(SaveCallback callback) {
        if (currentTask != null) {
            currentTask.setCallback(callback);
        }
    }
}
