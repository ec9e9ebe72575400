/*
 * A post that carries an image and an audio clip, and tracks the upload of its files before
 * publishing. A post is built from server JSON or from a saved file list. isAvailable starts an
 * upload for each file not yet sent, and onResult counts each answer, copying the returned URLs
 * into the item and its record. Once every file is counted, the post is published through
 * HttpManager if all of them succeeded. Otherwise it gets send state 2 and its listeners are told.
 * toJsonString and toString produce JSON forms of the media fields.
 */
package com.galmeto.meshow.room.mode;

import android.text.TextUtils;

import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.transfer.PhotoUploadCallback;
import com.galmeto.meshow.transfer.UploadTask;
import com.galmeto.meshow.model.AnimPlayer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsMediaItem extends BaseMessage {

	private static final String TAG = NewsMediaItem.class.getSimpleName();

	private String mediaUrl;

	private long mediaDuration;

	public NewsMediaItem() {
		super();
	}

	public NewsMediaItem(JSONObject json) {
		super(json);
		if (json.has("mediaSource")) {
			try {
				// The three image sizes are read only when imageUrl_128 exists, and the other two
				// keys must then exist too. Any exception is printed and leaves the fields read so
				// far.
				if (json.getJSONObject("mediaSource").has("imageUrl_128")) {
					headline = json.getJSONObject("mediaSource").getString("imageUrl_128");
					subtitle = json.getJSONObject("mediaSource").getString("imageUrl_1280");
					footnote = json.getJSONObject("mediaSource").getString("imageUrl_720");
				}
				if (json.getJSONObject("mediaSource").has("mediaUrl")) {
					mediaUrl = json.getJSONObject("mediaSource").getString("mediaUrl");
					mediaDuration = json.getJSONObject("mediaSource").getLong("mediaDur");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public final boolean isAvailable() {
		// Here failedCount counts the files already done. When it is below the file count, uploads
		// are started; otherwise every file is in and the post is published directly.
		sendState = 1;
		if (failedCount < extras.size()) {
			for (int i = 0; i < extras.size(); i++) {
				UploadFile file = (UploadFile) extras.get(i);
				// Type 0 files need no upload, so they count as answered and done at once.
				if (file.fileType == 0) {
					pendingCount++;
					failedCount++;
					continue;
				}
				if (file.uploaded) {
					continue;
				}
				int type = -1;
				// File type 1 uploads as task type 3 and type 4 as task type 5; any other type
				// starts nothing.
				switch (file.fileType) {
				case 1:
					type = 3;
					break;
				case 4:
					type = 5;
					break;
				}
				if (type != -1) {
					UploadTask task = new UploadTask(file.filePath, type);
					// Results come back through DynamicPublishManager, which matches them to this
					// post by published time.
					PhotoUploadCallback.getInstance().uploadWithCallback(task, DynamicPublishManager.getInstance(), publishedTime);
					if (listeners.size() > 0) {
						for (int j = 0; j < listeners.size(); j++) {
							((UserVideoCallback) listeners.get(j)).onUserConnected(publishedTime);
						}
					}
				}
			}
		} else {
			submitUpload();
		}
		return true;
	}

	@Override
	public final void onResult(boolean success, JSONObject info) {
		try {
			// Every answer raises pendingCount, whether it succeeded or not. Only a success whose
			// file name matches raises failedCount and marks that file uploaded.
			pendingCount++;
			String fileName = info.getString("fileName");
			for (int i = 0; i < extras.size(); i++) {
				if (!fileName.equals(((UploadFile) extras.get(i)).filePath)) {
					continue;
				}
				if (success) {
					failedCount++;
					((UploadFile) extras.get(i)).uploaded = true;
					switch (((UploadFile) extras.get(i)).fileType) {
					case 1:
						// An image result sets the path prefix and both URLs; the record key gets
						// the 720 variant by appending "!720".
						pathPrefix = info.getString("domain");
						subtitle = info.getString("url");
						headline = info.getString("thumbUrl");
						if (record != null) {
							record.setKey(pathPrefix + info.getString("url") + "!720");
							record.setTag(pathPrefix + info.getString("thumbUrl"));
							record.setLabel(pathPrefix + info.getString("url"));
						}
						break;
					case 4:
						mediaPath = info.getString("domain");
						mediaUrl = info.getString("url");
						if (record != null) {
							record.setSummary(mediaPath + info.getString("url"));
						}
						break;
					}
				}
			}
			// Example with two new files, an image and an audio clip, and both counters at zero:
			// after two successes both counters are 2 and the post is published. If one upload
			// failed, failedCount is 1 and the post gets send state 2.
			if (pendingCount == extras.size()) {
				if (failedCount == extras.size()) {
					submitUpload();
				} else {
					sendState = 2;
					if (listeners.size() > 0) {
						for (int i = 0; i < listeners.size(); i++) {
							((UserVideoCallback) listeners.get(i)).onUserRemoved(publishedTime);
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void submitUpload() {
		// Publishes as media type 4 with the audio URL, the large image URL, the duration and the
		// text.
		HttpManager.getInstance().requestPublishMedia(4, publishedTime, mediaUrl, subtitle, mediaDuration, content);
	}

	@Override
	public final int getMediaType() {
		return 4;
	}

	public final String getMediaUrl() {
		return mediaUrl;
	}

	public final long getMediaDuration() {
		return mediaDuration;
	}

	@Override
	public final AnimPlayer buildRecord() {
		AnimPlayer record = super.buildRecord();
		// The summary holds only the media URL, without the media path.
		record.setSummary(mediaUrl);
		record.setDuration(mediaDuration);
		return record;
	}

	@Override
	public final JSONArray getFileArray() {
		JSONArray files = new JSONArray();
		for (int i = 0; i < extras.size(); i++) {
			JSONObject file = new JSONObject();
			try {
				file.put("filetype", ((UploadFile) extras.get(i)).fileType);
				file.put("filepath", ((UploadFile) extras.get(i)).filePath);
				file.put("mediaDur", ((UploadFile) extras.get(i)).mediaDur);
				// Uploaded files are written as 10 and the rest as 2, which parseFileList reads
				// back.
				file.put("uploadstate", ((UploadFile) extras.get(i)).uploaded ? 10 : 2);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			files.put(file);
		}
		return files;
	}

	/**
	 * Each entry needs filepath, filetype and an uploadstate (10 when uploaded, or a boolean);
	 * mediaDur defaults to 0. A failing entry is skipped and the rest continue.
	 */
	@Override
	public final void parseFileList(JSONArray element) {
		for (int i = 0; i < element.length(); i++) {
			try {
				JSONObject fileObject = element.getJSONObject(i);
				String filePath = fileObject.getString("filepath");
				int fileType = fileObject.getInt("filetype");
				int mediaDuration = 0;
				if (fileObject.has("mediaDur")) {
					mediaDuration = fileObject.getInt("mediaDur");
				}
				boolean uploaded = fileObject.opt("uploadstate") instanceof Boolean ? fileObject.getBoolean("uploadstate") : fileObject.getInt("uploadstate") == 10;
				if (extras != null) {
					if (fileType == 4) {
						// An audio entry (type 4) also sets the post's duration.
						this.mediaDuration = mediaDuration;
					}
					UploadFile file = new UploadFile(filePath, fileType, mediaDuration, uploaded);
					extras.add(file);
				}
				if (uploaded) {
					// Uploaded entries count toward failedCount, so isAvailable publishes directly
					// when every entry is already uploaded.
					failedCount++;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public final String toJsonString() {
		try {
			String detailJson = super.toJsonString();
			JSONObject source = new JSONObject(detailJson);
			// Returns null when the parent JSON has no mediaSource. Otherwise it adds type 4, the
			// 128 and 1280 image URLs, the media URL and the duration, and caches the result in
			// rawJson.
			if (!source.has("mediaSource")) {
				return null;
			}
			JSONObject mediaSource = source.getJSONObject("mediaSource");
			mediaSource.put("mediaType", 4);
			mediaSource.put("imageUrl_128", headline);
			mediaSource.put("imageUrl_1280", subtitle);
			mediaSource.put("mediaUrl", mediaUrl);
			mediaSource.put("mediaDur", mediaDuration);
			this.rawJson = source.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// After a JSONException, the previously cached rawJson is returned.
		return rawJson;
	}

	@Override
	public String toString() {
		JSONObject json = new JSONObject();
		try {
			json.put("newsId", newsId);
			json.put("content", content);
			json.put("publishedTime", publishedTime);
			json.put("rewardCount", rewardCount);
			json.put("commentCount", rewardCount);
			// The file list is included only when files exist, and mediaSource only when the small
			// image URL is non-empty.
			if (extras.size() > 0) {
				json.put("filelist", getFileArray());
			}
			if (!TextUtils.isEmpty(headline)) {
				JSONObject source = new JSONObject();
				source.put("imageUrl_128", headline);
				source.put("imageUrl_1280", subtitle);
				source.put("mediaUrl", mediaUrl);
				source.put("mediaDur", mediaDuration);
				json.put("mediaSource", source);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
}
