/*
 * Completion callback for a task's upload. It writes the outcome into the shared VideoUploadTask
 * fields and then announces the task on the MessageBus.
 */
package com.galmeto.meshow.model;

import android.util.Log;

import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import org.json.JSONException;
import org.json.JSONObject;

final class UploadCompleteHandler implements UpCompletionHandler {

	final VideoUploadTask task;
	
	UploadCompleteHandler(VideoUploadTask task){
		this.task = task;
	}
	
	@Override
	public void complete(String key, ResponseInfo info, JSONObject res) {
		if (info.isOK()) {
			// A JSONException here leaves newId unchanged, but the upload is still marked
			// successful below.
			if (res.has("newsId")) {
				try {
					task.newId = res.getLong("newsId");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// Success sets status 3, stage 1 and progress 100; failure sets status back to 1 and
			// progress to 0.
			task.status = 3;
			task.stage = 1;
			Log.i("qiniu", "success:" + res);
			Log.i("qiniu", "success:" + info);
			task.progress = 100;
		} else {
			task.status = 1;
			task.progress = 0;
			Log.i("qiniu", "failure");
		}
		// Posted on both success and failure, carrying the task's msgId and the task itself, so
		// listeners read status to tell the outcome.
		MessageBus.getInstance()
				.sendMessage(new AppMessage(
						251723521, task.msgId,
						0, null, null, task));
	}
}
