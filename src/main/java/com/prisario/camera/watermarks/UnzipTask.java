/*
 * Carries one unzip request as a Runnable: it extracts the zip on whatever thread runs it, then
 * posts an UnzipCallbackTask to the UI handler.
 */
package com.prisario.camera.watermarks;

import com.prisario.camera.activity.camera.adapter.WatermarkItemAdapter;
import com.lb.library.UiHandler;

class UnzipTask implements Runnable {
    final String zipPath;
    final String targetDir;
    final WatermarkItemAdapter.WatermarkSelectListener listener;
    final int position;

    UnzipTask(String zipPath, String targetDir, WatermarkItemAdapter.WatermarkSelectListener listener, int position) {
        this.zipPath = zipPath;
        this.targetDir = targetDir;
        this.listener = listener;
        this.position = position;
    }

    @Override
    public final void run() {
        WatermarkUnzipper.unzip(zipPath, targetDir);
        // Posted only after unzip returns, so the listener is called even when unzip skipped the
        // work or caught an exception.
        UiHandler.getInstance().post(new UnzipCallbackTask(this));
    }
}
