/*
 * Defines the contract for feed items kept in the local store and list: ordering by publish time
 * through Comparable, JSON serialization, state and send status, upload callbacks and path
 * prefixes. The store's worker threads handle items only through this type.
 */
package com.galmeto.meshow.room.mode;

import com.galmeto.meshow.model.SessionInfo;
import com.galmeto.meshow.util.AppMessage;

import org.json.JSONObject;

public interface ChatMessage extends Comparable{

	long getPublishedTime();
	void setPathPrefix(String prefix);
	void setTime(long timeInMillis);
	void onSuccess(JSONObject response);
	void onProgress(int bytesWritten, int totalSize, JSONObject response);
	void onFailure(Throwable throwable, JSONObject errorResponse);
	void setSource(SessionInfo info);
	void handleEvent(AppMessage appMessage);
	void refresh();
	int getState();
	String toJsonString();
	int getNewsId();
	long getLastPublished();
	void setState(int state);
	boolean isAvailable();
	void release();
	int getMediaType();
	String getPathPrefix();
	void setRewardCount(int count);
	int getCommentCount();
	void setCommentCount(int count);
	String getMediaPathPrefix();
	void setMediaPathPrefix(String prefix);
	String getMediaPath();
	void setMediaPath(String path);
}
