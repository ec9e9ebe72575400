/*
 * Runnable that the upload thread pool runs for one upload request. It wraps the file path and the
 * mapped upload type in an UploadTask and hands it, with the listener and the start time, to
 * PhotoUploadCallback.
 */
package com.galmeto.meshow.transfer;

import com.galmeto.meshow.room.mode.UploadFile;
import com.galmeto.upyun.UploadListener;

import org.json.JSONObject;

final class ExecutorTask implements Runnable {
	final RequestExecutor owner;
	private UploadFile request;
	private UploadListener callback;
	private long startTime;
	private int type;

	public ExecutorTask(RequestExecutor owner, UploadFile request, UploadListener callback, int type) {
		this.owner = owner;
		this.request = request;
		this.callback = callback;
		this.type = type;
	}

	@Override
	public final void run() {
		startTime = System.currentTimeMillis();
		UploadTask task = new UploadTask(request.getFilePath(), type);
		PhotoUploadCallback.getInstance().uploadWithCallback(task, callback, startTime);
	}

	/**
	 * RejectedTaskHandler calls this when the pool refuses the task, so the listener still gets a
	 * failure.
	 */
	final void notifyFailure() {
		if (callback != null) {
			callback.onFailure(new TaskFailedException(), new JSONObject());
		}
	}
}
