/*
 * Models a video news item: it reads media URLs from a "mediaSource" JSON object, uploads its
 * pending files and publishes once they are all done. isAvailable starts an upload for each file
 * of type 1 or 3 not yet uploaded and tells listeners; onResult records each server reply. When
 * pendingCount reaches extras.size() it either publishes or sets sendState 2 and tells listeners.
 * failedCount counts files finished (uploaded, or type 0), and pendingCount counts files answered.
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

public class MediaNewsItem extends BaseMessage {
	private static final String TAG = MediaNewsItem.class.getSimpleName();

	private String mediaUrl;

	private long mediaDur;

	public MediaNewsItem() {
	}

	public MediaNewsItem(JSONObject news) {
		super(news);

		// Without mediaSource only the base fields are filled.
		if(!news.has("mediaSource"))
			return;
		
		try {
			// The sizes are read only when imageUrl_128 is present; if imageUrl_1280 or
			// imageUrl_720 is then missing, getString throws, the catch swallows it and the later
			// fields stay unset.
			if (news.getJSONObject("mediaSource").has("imageUrl_128")) {
				super.headline = news.getJSONObject("mediaSource").getString(
						"imageUrl_128");
				super.subtitle = news.getJSONObject("mediaSource").getString(
						"imageUrl_1280");
				super.footnote = news.getJSONObject("mediaSource").getString(
						"imageUrl_720");
			}

			if (news.getJSONObject("mediaSource").has("mediaUrl")) {
				this.mediaUrl = news.getJSONObject("mediaSource").getString(
						"mediaUrl");
				this.mediaDur = news.getJSONObject("mediaSource").getLong(
						"mediaDur");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final boolean isAvailable() {
		// sendState is set to 1 first, even when every file is already done and publishing starts
		// at once.
		super.sendState = 1;// send running

		// When every file already counts as done, e.g. all were restored as uploaded, the item is
		// published directly.
		if (this.failedCount < this.extras.size()) {
			int fileType;
			UploadTask imu;

			for (int i = 0; i < this.extras.size(); i++) {
				UploadFile uf = this.extras.get(i);
				fileType = -1;

				if (uf.fileType == 0) {
					// counted as done without uploading
					this.pendingCount++;
					this.failedCount++;
				} else if (!uf.uploaded) {
					// File type 1 uploads with code 3 and file type 3 with 4097; other non-zero
					// types start no upload.
					switch (uf.fileType) {
					case 1:
						fileType = 3;
						break;
					case 3:
						fileType = 4097;
						break;
					}

					if (fileType != -1) {
						imu = new UploadTask(uf.filePath, fileType);
						// publishedTime is passed both to the upload call and to every listener.
						PhotoUploadCallback.getInstance().uploadWithCallback(
								imu, DynamicPublishManager.getInstance(),
								this.publishedTime);

						if (this.listeners.size() > 0) {
							for (int j = 0; j < this.listeners.size(); j++) {
								this.listeners.get(j).onUserConnected(
										this.publishedTime);
							}
						}
					}
				}
			}
		} else
			finishUpload();

		return true;
	}

	@Override
	public final void onResult(boolean success, JSONObject j_obj) {
		try {
			// Every reply counts toward pendingCount, whether it succeeded or not and whether its
			// fileName matched.
			this.pendingCount++;
			String fileName = j_obj.getString("fileName");
			for (int i = 0; i < this.extras.size(); i++) {
				// Replies are matched by the local file path, and only a successful match counts
				// the file as done.
				if (fileName.equals(this.extras.get(i).filePath)
						&& success) {
					this.failedCount++;
					this.extras.get(i).uploaded = true;
					int fileType = this.extras.get(i).fileType;
					switch (fileType) {
					case 1:
						// For an image, domain becomes pathPrefix and url and thumbUrl become the
						// large and thumbnail paths; the record key also gets a "!720" suffix.
						this.pathPrefix = j_obj.getString("domain");
						this.subtitle = j_obj.getString("url");
						this.headline = j_obj.getString("thumbUrl");

						if (this.record != null) {
							this.record.setKey(pathPrefix
									+ j_obj.getString("url") + "!720");
							this.record.setTag(pathPrefix
									+ j_obj.getString("thumbUrl"));
							this.record.setLabel(pathPrefix
									+ j_obj.getString("url"));
						}

						break;
					case 3:
						String path = j_obj.getString("url");
						// A video reply with an empty url is undone, so the file counts as
						// answered but not done.
						if (TextUtils.isEmpty(path))  {
							this.failedCount--;
							this.extras.get(i).uploaded = false;
						} else {
							this.mediaPathPrefix = j_obj.getString("domain");
							this.mediaUrl = path;
							this.mediaDur = this.extras.get(i).mediaDur;

							if (this.record != null) {
								this.record.setSummary(mediaPathPrefix
										+ j_obj.getString("url"));
							}
						}

						break;
					}
				}
			}

			// With two new files, after two replies pendingCount is 2; if both succeeded
			// failedCount is 2 and publishing starts, and if one failed failedCount is 1 and
			// sendState becomes 2.
			if (this.pendingCount == this.extras.size()) {
				if (this.failedCount == this.extras.size())
					finishUpload();
				else {
					super.sendState = 2;// error

					if (this.listeners.size() > 0) {
						for (int j = 0; j < this.listeners.size(); j++) {
							this.listeners.get(j).onUserRemoved(
									this.publishedTime);
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void finishUpload() {
		// mediaDur is divided by 1000 in place before the publish request, so 15000 becomes 15 and
		// the stored value changes too.
		this.mediaDur = this.mediaDur / 1000;
		HttpManager.getInstance().requestPublishMedia(
				3, this.publishedTime,
				this.mediaUrl, this.subtitle, this.mediaDur, this.content);// report to publish
	}

	@Override
	public final int getMediaType() {
		return 3;
	}

	public final String getMediaUrl() {
		return this.mediaUrl;
	}

	public final long getMediaDur() {
		return this.mediaDur;
	}

	@Override
	public final AnimPlayer buildRecord() {
		AnimPlayer record = super.buildRecord();
		// The summary gets the bare mediaUrl, without mediaPathPrefix.
		record.setSummary(this.mediaUrl);
		record.setDuration(this.mediaDur);
		return record;
	}

	@Override
	public final JSONArray getFileArray() {
		JSONArray array = new JSONArray();

		for (int i = 0; i < this.extras.size(); i++) {
			JSONObject a_obj = new JSONObject();
			try {
				// uploadstate is written as 10 for uploaded files and 2 for the rest, which
				// parseFileList reads back.
				a_obj.put("filetype", this.extras.get(i).fileType);
				a_obj.put("filepath", this.extras.get(i).filePath);
				a_obj.put("mediaDur", this.extras.get(i).mediaDur);
				a_obj.put("uploadstate",
						this.extras.get(i).uploaded ? 10
								: 2);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			array.put(a_obj);
		}

		return array;
	}

	@Override
	public final void parseFileList(JSONArray a_array) {
		for (int i = 0; i < a_array.length(); i++) {
			try {
				JSONObject a_obj = a_array.getJSONObject(i);
				String path = a_obj.getString("filepath");
				int type = a_obj.getInt("filetype");
				int mediaDur = 0;
				if (a_obj.has("mediaDur")) {
					mediaDur = a_obj.getInt("mediaDur");
				}
				// A boolean true and the number 10 both count as uploaded, so lists written by
				// getFileArray load back the same.
				boolean uploaded = a_obj.optBoolean("uploadstate")
						|| a_obj.optInt("uploadstate") == 10;
				// When extras is null the file is not stored, but an uploaded one still adds to
				// failedCount.
				if (this.extras != null) {
					UploadFile uf = new UploadFile(path, type, mediaDur,
							uploaded);
					this.extras.add(uf);
				}
				if (uploaded) {
					this.failedCount++;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public final String toJsonString() {
		try {
			String j_str = super.toJsonString();
			JSONObject j_obj = new JSONObject(j_str);
			// Returns null when the base JSON has no mediaSource; if a JSONException is thrown,
			// the previous rawJson is returned.
			if(!j_obj.has("mediaSource")){
				return null;
			}
			JSONObject media = j_obj.getJSONObject("mediaSource");
			media.put("mediaType", 3);
			media.put("imageUrl_128", this.headline);
			media.put("imageUrl_1280", this.subtitle);
			media.put("mediaUrl", this.mediaUrl);
			media.put("mediaDur", this.mediaDur);
			this.rawJson = j_obj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return this.rawJson;
	}

	@Override
	public String toString() {
		JSONObject j_obj = new JSONObject();

		try {
			j_obj.put("newsId", this.newsId);
			j_obj.put("content", this.content);
			j_obj.put("publishedTime", this.publishedTime);
			j_obj.put("rewardCount", this.rewardCount);
			j_obj.put("commentCount", this.rewardCount);

			if (this.extras.size() > 0)
				j_obj.put("filelist", getFileArray());

			// mediaSource is written only when a thumbnail path exists.
			if (!TextUtils.isEmpty(this.headline)) {
				JSONObject imgObj = new JSONObject();
				imgObj.put("imageUrl_128", this.headline);
				imgObj.put("mediaUrl", this.mediaUrl);
				imgObj.put("mediaDur", this.mediaDur);
				j_obj.put("mediaSource", imgObj);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		this.rawJson = j_obj.toString();
		return this.rawJson;
	}
}
