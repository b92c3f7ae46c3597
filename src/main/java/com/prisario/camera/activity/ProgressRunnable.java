/*
 * Passes one progress value from a save task to that task's callback when it runs.
 */
package com.prisario.camera.activity;

class ProgressRunnable implements Runnable {
	final PhotoSaveTask task;
	final int progress;

	ProgressRunnable(PhotoSaveTask task, int progress) {
		this.task = task;
		this.progress = progress;
	}

	@Override
	public void run() {
		task.callback.onProgressChanged(progress);
	}
}
