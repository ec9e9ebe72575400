/*
 * Progress callback that turns the uploader's fraction into a whole percentage on the task and
 * posts a message after each update.
 */
package com.galmeto.meshow.model;

import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;
import com.qiniu.android.storage.UpProgressHandler;

final class UploadProgressHandler implements UpProgressHandler {

	final VideoUploadTask task;

	UploadProgressHandler(VideoUploadTask task) {
		this.task = task;
	}

	@Override
	public void progress(String key, double percent) {
		// Fractions at or below 0.01 are ignored, so progress keeps its earlier value. A fraction
		// of 0.456 becomes (int) 45.6 = 45.
		if (percent > 0.01) {
			task.progress = (int) (100 * percent);
			MessageBus.getInstance()
					.sendMessage(new AppMessage(
							251723542, task.msgId,
							0, null, null, task));
		}
	}

}
