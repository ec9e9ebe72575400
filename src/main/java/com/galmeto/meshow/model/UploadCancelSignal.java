/*
 * Cancellation callback for the upload library. The uploader polls isCancelled, which reports the
 * task's flag that VideoUploadTask.cancel sets.
 */
package com.galmeto.meshow.model;

import com.qiniu.android.storage.UpCancellationSignal;

final class UploadCancelSignal implements UpCancellationSignal {

	final VideoUploadTask task;

	UploadCancelSignal(VideoUploadTask task) {
		this.task = task;
	}

	@Override
	public boolean isCancelled() {
		return task.cancelled;
	}
}
