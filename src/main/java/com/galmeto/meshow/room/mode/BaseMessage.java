/*
 * Models one published feed item that is built from server JSON, tracks its upload and send
 * status, and can be written back as JSON for the local store. The JSON constructor fills the
 * common fields and passes any file list to parseFileList, which subclasses override to fill
 * extras; getExtra then looks files up by type. Upload callbacks and the send-result event in
 * handleEvent drive state and sendState and notify the registered UserVideoCallback listeners.
 * buildRecord copies the current fields into an AnimPlayer, and toJsonString merges the live id,
 * path prefixes and time back into the stored raw JSON.
 */
package com.galmeto.meshow.room.mode;

import android.text.TextUtils;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.model.AnimPlayer;
import com.galmeto.meshow.model.SessionInfo;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.upyun.UploadListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both the upload callback interface and ChatMessage, so one object receives the
 * results of its own upload.
 */
public class BaseMessage implements UploadListener, ChatMessage {
	private static final String TAG = BaseMessage.class.getSimpleName();
	
	public SessionInfo source;
	/**
	 * Source text for toJsonString, which rebuilds from it, so keys this class does not read
	 * survive the round trip to the database.
	 */
	public String rawJson;
	public int newsId;
	public String pathPrefix;
	public String mediaPathPrefix;
	public String mediaPath;
	public String content;
	/**
	 * Set only from the JSON publishedTime, so it keeps the time the row was stored under even
	 * after refresh or setTime move publishedTime; UpdateMessageThread finds rows by it.
	 */
	public long lastPublished;
	
	public long publishedTime;
	public int commentCount;
	public int rewardCount;
	
	public String headline;
	public String subtitle;
	public String footnote;
	
	private int retryLimit = 3;
	/**
	 * Counters adjusted only by refresh; after a refresh pendingCount equals failedCount.
	 */
	public int pendingCount = 0;
	public int failedCount = 0;

	/**
	 * 10 means sent and 2 means the send failed; setState(2) also forces sendState to 2.
	 */
	public int state = 10;
	/**
	 * 0 before upload, 1 while upload progress arrives, 2 after a failed send, 10 after a
	 * successful one.
	 */
	public int sendState = 0;
	public boolean visible = true;
	
	AnimPlayer record;
	
	/**
	 * Each callback gets publishedTime so the listener can tell which item changed.
	 */
	public ArrayList<UserVideoCallback> listeners = new ArrayList<UserVideoCallback>();
	/**
	 * Created only by the JSON constructor; null after the default constructor or release, which
	 * getExtra tolerates.
	 */
	public ArrayList<UploadFile> extras;
	
	@Override
	public int compareTo(Object other) {
        // Orders items by ascending publishedTime; equal times compare as 0, and the cast throws
        // ClassCastException if other is not a ChatMessage.
        return publishedTime > ((ChatMessage) other).getPublishedTime() ? 1 :
            publishedTime == ((ChatMessage) other).getPublishedTime() ? 0 : -1;
	}

	public BaseMessage() {

	}

	/**
	 * Each key is read in its own try block, so a bad value for one key leaves that field at its
	 * default and parsing continues with the next.
	 */
	public BaseMessage(JSONObject jsonObject) {
		extras = new ArrayList();
		if (jsonObject != null) {
			rawJson = jsonObject.toString();
			if (jsonObject.has("newsId")) {
				try {
					newsId = jsonObject.getInt("newsId");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			if (jsonObject.has("pathPrefix")) {
				try {
					pathPrefix = jsonObject.getString("pathPrefix");
					// The media prefix is read only when pathPrefix is present.
					if (jsonObject.has("mediaPathPrefix")) {
						mediaPathPrefix = jsonObject
								.getString("mediaPathPrefix");
						mediaPath = jsonObject.getString("mediaPathPrefix");
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}

			if (jsonObject.has("content")) {
				try {
					content = jsonObject.getString("content");
				} catch (JSONException e2) {
					e2.printStackTrace();
				}
			}

			if (jsonObject.has("publishedTime")) {
				try {
					publishedTime = jsonObject.getLong("publishedTime");
					lastPublished = publishedTime;
				} catch (JSONException e3) {
					e3.printStackTrace();
				}
			}
			
			if (jsonObject.has("rewardCount")) {
				try {
					rewardCount = jsonObject.getInt("rewardCount");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			if (jsonObject.has("commentCount")) {
				try {
					commentCount = jsonObject.getInt("commentCount");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// The base parseFileList does nothing, so extras stays empty unless a subclass fills
			// it.
			if (jsonObject.has("filelist")) {
				try {
					parseFileList(jsonObject.getJSONArray("filelist"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
	}
	
	/**
	 * Hook for subclasses; the base item has no files to report.
	 */
	public JSONArray getFileArray() {
		return null;
	}
	
	public void parseFileList(JSONArray fileArray){

	}
	
	/**
	 * Base items are always available; subclasses may narrow this.
	 */
	public boolean isAvailable() {
		return true;
	}
	
	@Override
	public void onProgress(int bytesWritten, int totalSize, JSONObject response) {
		// Marks the item as uploading and passes bytesWritten to each listener on every progress
		// call.
		sendState = 1;
		if(listeners.size() > 0) {
			for (int i = 0; i< listeners.size(); i++) {
				((UserVideoCallback) listeners.get(i)).onUserStateChanged(bytesWritten, publishedTime);;
			}
		}
	}

	@Override
	public void onSuccess(JSONObject response) {
		onResult(true, response);
	}

	/**
	 * Hook where subclasses react to the upload result; both onSuccess and onFailure route here.
	 */
	public void onResult(boolean success, JSONObject response) {
		
	}

	@Override
	public void onFailure(Throwable throwable, JSONObject errorResponse) {
		onResult(false, errorResponse);
	}

	@Override
	public final void handleEvent(AppMessage params) {
		switch (params.getMessageType()) {

		case 10006002:
			
			if (params.getRc() == 0) {
				newsId = params.getILParam();
				if (record != null) {
					record.setCount(newsId);
				}
				setState(10);
				sendState = 10;
				if(listeners.size() > 0) {
					for (int i = 0; i <listeners.size(); i++) {
						((UserVideoCallback) listeners.get(i)).onUserConnected(publishedTime);
					}
				}
			} else {
				setState(2);
				sendState = 2;
				if(listeners.size() > 0) {
					for (int i = 0; i< listeners.size(); i++) {
						((UserVideoCallback) listeners.get(i)).onUserRemoved(publishedTime);
					}
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public final void refresh() {
		// Only failed items are refreshed; other states are left untouched.
		if (state == 2) {
			// When a type-0 file exists, both counters drop by one, but never below zero.
			if (!TextUtils.isEmpty(getExtra(0))) {
				if (pendingCount > 0)
					pendingCount--;
				if (failedCount > 0)
					failedCount--;
			}
			// Works out to pendingCount = failedCount, e.g. pending 3, failed 1 gives 3 - (3 - 1)
			// = 1.
			pendingCount -= pendingCount - failedCount;
			// Gives the retried item a new time; lastPublished is left alone so the stored row can
			// still be found.
			publishedTime = System.currentTimeMillis();
			if (record != null) {
				record.setTimeMs(publishedTime);
			}
			isAvailable();
		}
	}

	@Override
	public final void release() {
		// Only sent items drop their files and listeners; failed items keep them so they can be
		// retried.
		if (state == 10) {
			if (extras != null) {
				extras.clear();
				extras = null;
			}
			listeners.clear();
		}
	}
	@Override
	public int getMediaType() {
		return 0;
	}
	
	public final boolean isVisible() {
		return visible;
	}

	@Override
	public final int getNewsId() {
		return newsId;
	}

	public final SessionInfo getSource() {
		return source;
	}

	public final void setSource(SessionInfo sessionInfo) {
		source = sessionInfo;
	}

	public final AnimPlayer getRecord() {
		return record;
	}

	/**
	 * Replaces any earlier record with a fresh one; handleEvent later updates its count when the
	 * server id arrives.
	 */
	public AnimPlayer buildRecord() {
		record = new AnimPlayer();
		record.setCount(newsId);
		record.setRoomName(content);
		record.setTimeMs(publishedTime);
		record.setHeight(commentCount);
		record.setChannels(rewardCount);
		record.setCount((int) UserManager.getInstance()
				.getCount());
		record.setRoomId(UserManager.getInstance().getRoomId());
		record.setSampleRate(UserManager
				.getInstance().getSampleRate());
		record.setLevel(getMediaType());
		// Tag and key come from the type-0 file, label and cover from the type-1 file, and each is
		// "" when that file is missing.
		record.setTag(getExtra(0));
		record.setKey(record.getTag());
		record.setLabel(getExtra(1));
		record.setCover(getExtra(1));
		// Status 0 while uploading, otherwise 1 for sent and 2 for failed; any other state leaves
		// the status unset.
		if (sendState == 1) {
			record.setStatus(0);
		} else if (state == 10) {
			record.setStatus(1);
		} else if (state == 2) {
			record.setStatus(2);
		}
		return record;
	}
	
	@Override
	public String toJsonString() {
		try {
			// On JSONException the previous rawJson is returned unchanged.
			JSONObject json = new JSONObject(rawJson);
			// The server id is added only when the stored JSON lacks one and newsId is positive,
			// so an existing id is never overwritten.
			if (!json.has("newsId") && newsId > 0) {
				json.put("newsId", newsId);
			}
			if (!json.has("mediaPathPrefix")) {
				json.put("mediaPathPrefix", mediaPathPrefix);
				json.put("pathPrefix", pathPrefix);
			}
			// Always overwritten so the stored content carries the same time as the msg_time
			// column.
			json.put("publishedTime", publishedTime);
			rawJson = json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return rawJson;
	}
	
	@Override
	public final long getPublishedTime() {
		return publishedTime;
	}

	public final void setTime(long timeMillis) {
		publishedTime = timeMillis;
	}

	public final String getContent() {
		return content;
	}
	
	public final String getHeadline() {
		return headline;
	}
	
	public final String getSubtitle() {
		return subtitle;
	}
	
	public final String getFootnote() {
		return footnote;
	}

	/**
	 * Returns the path of the first extra whose fileType matches, or "" when none matches or
	 * extras is null or empty.
	 */
	public final String getExtra(int type) {
		if (extras != null && extras.size() > 0) {
			for (int i = 0; i < extras.size(); i++) {
				UploadFile uploadItem = (UploadFile) extras.get(i);
				if (uploadItem.fileType == type)
					return uploadItem.filePath;
			}

		}
		return "";
	}
	
	/** 2 marks an item whose sending failed (restored from the pending store). */
	public final void setSendState(int state) {
		sendState = state;
	}

	public final int getSendState() {
		return sendState;
	}

	@Override
	public final String getPathPrefix() {
		return pathPrefix;
	}

	@Override
	public final void setPathPrefix(String prefix) {
		pathPrefix = prefix;
	}
	
	@Override
	public final String getMediaPathPrefix() {
		return mediaPathPrefix;
	}

	@Override
	public final void setMediaPathPrefix(String pathPrefix) {
		mediaPathPrefix = pathPrefix;
	}
	
	@Override
	public final String getMediaPath() {
		return mediaPath;
	}

	@Override
	public final void setMediaPath(String path) {
		mediaPath = path;
	}
	
	@Override
	public final int getState() {
		return state;
	}

	/**
	 * Keeps sendState in step with a failed state.
	 */
	public final void setState(int newState) {
		state = newState;
		if (state == 2)
			sendState = 2;
	}

	public final int getRetryLimit() {
		return retryLimit;
	}

	public final void setRetryLimit(int count) {
		retryLimit = count;
	}
	
	public final int getRewardCount() {
		return rewardCount;
	}
	
	public final void setRewardCount(int count) {
		rewardCount = count;
	}
	
	public final int getCommentCount() {
		return commentCount;
	}
	
	public final void setCommentCount(int count) {
		commentCount = count;
	}
	
	/**
	 * Replaces every existing listener with the given one.
	 */
	public final void setListener(UserVideoCallback listener) {
		listeners.clear();
		listeners.add(listener);
	}
	public final void clearListeners() {
		listeners.clear();
	}

	@Override
	public final long getLastPublished() {
		return lastPublished;
	}
	
	
}
