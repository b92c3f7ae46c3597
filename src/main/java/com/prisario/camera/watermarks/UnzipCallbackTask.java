/*
 * Delivers the unzip-finished notification by calling the task's listener with the task's zip path
 * and list position.
 */
package com.prisario.camera.watermarks;

class UnzipCallbackTask implements Runnable {
    final UnzipTask unzipTask;

    UnzipCallbackTask(UnzipTask unzipTask) {
        this.unzipTask = unzipTask;
    }

    @Override
    public void run() {
        unzipTask.listener.unziped(unzipTask.zipPath, unzipTask.position);
    }
}
