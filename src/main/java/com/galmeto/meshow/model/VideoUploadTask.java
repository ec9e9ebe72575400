/*
 * Describes one video upload and drives it. submit sets status 2 and progress 0 and asks
 * HttpManager for an upload token for this task. startUpload then hands the local video to the
 * upload library's UploadManager with three callback objects that all point back at this task.
 * Those callbacks write the package-private fields cancelled, progress, status, stage and newId
 * directly, and post msgId with the task on the MessageBus. toJson and parseJson save and restore
 * the descriptive fields as one JSON string.
 */
package com.galmeto.meshow.model;

import com.galmeto.meshow.http.HttpManager;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.io.Serializable;

import org.json.JSONObject;

public final class VideoUploadTask implements Serializable {

	private long time;

	private long count;
	
	private int mediaTime;

	/**
	 * Polled by UploadCancelSignal. cancel sets it, and nothing here clears it again.
	 */
	boolean cancelled = false;

	int progress = 0;

	/**
	 * Sent unchanged in every progress and completion message; it is -1 until setMsgId is called.
	 */
	int msgId = -1;

	private String token;

	private String key;

	private String title;

	private String localVideoPath;

	private String videoUrl;
	
	private String localImgPath;
	
	private String imgUrl;
	
	/**
	 * Starts at 3; UploadCompleteHandler sets it to 1 after a successful upload.
	 */
	int stage = 3;
	
	private String imgUrl1280;
	
	long newId;

	private String json;

	private int rotation;

	/**
	 * Starts at 1. submit sets it to 2, a successful completion sets 3, and a failed completion
	 * sets it back to 1.
	 */
	int status = 1;

	public void startUpload() {
		UploadManager uploadManager = new UploadManager();
		UpCompletionHandler handler = new UploadCompleteHandler(this);
		UpProgressHandler proHandler = new UploadProgressHandler(this);
		UpCancellationSignal cancelSignal = new UploadCancelSignal(this);
		UploadOptions option = new UploadOptions(null, null, false, proHandler,
				cancelSignal);
		// The suffix is added to whatever key is stored, so key must hold the bare name before
		// each call; a second call on the same object would upload under "name.mp4.mp4".
		key = key + ".mp4";
		// new File throws NullPointerException if localVideoPath is null, so the path must be set
		// first. The result arrives later through the handler objects, not as a return value.
		uploadManager.put(new File(localVideoPath), key, token, handler, option);
	}

	public void submit() {
		status = 2;
		progress = 0;
		HttpManager.getInstance().requestWorksToken(this);
	}

	public int getProgress() {
		return progress;
	}

	public void markStarted() {
		progress = 1;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public long getCount() {
		return count;
	}

	public void setCount(long count) {
		this.count = count;
	}

	public String getLocalVideoPath() {
		return localVideoPath;
	}

	public void setLocalVideoPath(String localVideoPath) {
		this.localVideoPath = localVideoPath;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public String getLocalImgPath() {
		return localImgPath;
	}

	public void setLocalImgPath(String localImgPath) {
		this.localImgPath = localImgPath;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getStage() {
		return stage;
	}

	public void setStage(int stage) {
		this.stage = stage;
	}

	public void setMsgId(int msgId) {
		this.msgId = msgId;
	}

	public void setImgUrl1280(String imgUrl1280) {
		this.imgUrl1280 = imgUrl1280;
	}

	public long getNewId() {
		return newId;
	}

	public void setNewId(long newId) {
		this.newId = newId;
	}

	public String getJson() {
		return json;
	}

	public void setJson(String json) {
		this.json = json;
	}

	public int getMediaTime() {
		return mediaTime;
	}

	public void setMediaTime(int mediaTime) {
		this.mediaTime = mediaTime;
	}

	public int getRotation() {
		return rotation;
	}

	public void cancel() {
		cancelled = true;
	}

	/**
	 * Restores fields from the json string. A null json does nothing, and each key is read only
	 * when present, so missing keys keep the current values. An exception stops at the failing
	 * key, leaving the fields read before it already updated.
	 */
	public void parseJson() {
		if (json != null) {
			try {
				JSONObject jo = new JSONObject(json);

				if (jo.has("token")) {
					token = jo.getString("token");
				}

				if (jo.has("key")) {
					key = jo.getString("key");
				}

				if (jo.has("newId")) {
					newId = jo.getLong("newId");
				}

				if (jo.has("title")) {
					title = jo.getString("title");
				}

				if (jo.has("time")) {
					time = jo.getLong("time");
				}

				if (jo.has("count")) {
					count = jo.getLong("count");
				}

				if (jo.has("localVideoPath")) {
					localVideoPath = jo.getString("localVideoPath");
				}

				if (jo.has("videoUrl")) {
					videoUrl = jo.getString("videoUrl");
				}

				if (jo.has("localImgPath")) {
					localImgPath = jo.getString("localImgPath");
				}

				if (jo.has("imgUrl")) {
					imgUrl = jo.getString("imgUrl");
				}

				if (jo.has("imgUrl1280")) {
					imgUrl1280 = jo.getString("imgUrl1280");
				}

				if (jo.has("mediaTime")) {
					mediaTime = jo.getInt("mediaTime");
				}

				// The key is spelled "rotaTion" to match what toJson writes; changing only one
				// side loses the rotation.
				if (jo.has("rotaTion")) {
					rotation = jo.getInt("rotaTion");
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Writes the descriptive fields into json; status, progress, stage, msgId and cancelled are
	 * not saved. org.json's put drops a key whose value is null, so null strings are left out and
	 * parseJson keeps its current value for them.
	 */
	public void toJson() {
		try {
			JSONObject jo = new JSONObject();
			jo.put("token", token);
			jo.put("key", key);
			jo.put("newId", newId);
			jo.put("title", title);
			jo.put("time", time);
			jo.put("count", count);
			jo.put("localVideoPath", localVideoPath);
			jo.put("videoUrl", videoUrl);
			jo.put("localImgPath", localImgPath);
			jo.put("imgUrl", imgUrl);
			jo.put("imgUrl1280", imgUrl1280);
			jo.put("mediaTime", mediaTime);
			jo.put("rotaTion", rotation);
			json = jo.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
