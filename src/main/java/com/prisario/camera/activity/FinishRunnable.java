/*
 * Tells a save task's callback that saving ended, then clears the callback.
 */
package com.prisario.camera.activity;

class FinishRunnable implements Runnable {
	final PhotoSaveTask task;

	FinishRunnable(PhotoSaveTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.callback.onSaveTaskEnd();
		task.callback = null;
	}
}
