/*
 * A save task that reports the captured image's own path as its only saved result and finishes at
 * once. Progress 100 and the end notice go to the callback through the UI handler.
 */
package com.prisario.camera.activity;

import com.prisario.gallery.entity.ImageEntity;
import com.prisario.photoeditor.manager.save.SaveTask;
import com.lb.library.UiHandler;

import java.util.ArrayList;

import app.capture.BaseTaken;

class PhotoSaveTask extends SaveTask {
	final BaseTaken taken;

	PhotoSaveTask(FUEditActivity activity, BaseTaken taken) {
		super();
		this.taken = taken;
	}

	private void updateProgress(final int progress) {
		this.progress = progress;
		// Progress is stored even without a callback, but it is posted only when one is set.
		if (callback != null) {
			UiHandler.getInstance().post(new ProgressRunnable(this, progress));
		}
	}

	private void finishTask() {
		updateProgress(100);
		if (callback != null) {
			UiHandler.getInstance().post(new FinishRunnable(this));
		}
	}

	@Override
	public void run() {
		savedPaths = new ArrayList<>();
		ImageEntity entity = taken.getImageEntity();
		savedPaths.add(entity.getPath());
		finishTask();
	}
}
