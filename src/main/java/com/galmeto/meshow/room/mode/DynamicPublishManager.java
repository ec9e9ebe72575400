/*
 * Keeps the list of media posts still being sent and routes upload and server events to them. A
 * lazily created single instance holds the list. addItem stores a post in memory and through the
 * database helper, and starts its uploads when a network is present. Upload callbacks carry a
 * "dateTime" value and reach every post whose published time equals it. updateItem removes a post
 * once the server answers for it. setContext must run before addItem, initLoader and bindListener,
 * since each uses the context for the network check or the database helper.
 */
package com.galmeto.meshow.room.mode;

import android.content.Context;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.model.AnimPlayer;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.upyun.UploadListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class DynamicPublishManager implements UploadListener,
		MessageLoadCallback {
	private static DynamicPublishManager instance = null;
	private ArrayList items;
	private Context context;
	private ChatMessageDbHelper itemLoader;

	private DynamicPublishManager() {
		items = new ArrayList();
	}

	public static DynamicPublishManager getInstance() {
		if (instance == null) {
			instance = new DynamicPublishManager();
		}
		return instance;
	}

	public final void addItem(ChatMessage item) {
		if (items != null) {
			items.add(item);
			if (itemLoader != null) {
				itemLoader.addMessage(item);
			}
			// With network type 0 the post is only stored; otherwise isAvailable starts its
			// uploads.
			if (MeshowUtil.getNetworkType(context) != 0) {
				item.isAvailable();
			}
		}

	}

	private void removeItem(ChatMessage item) {
		if (items != null) {
			items.remove(item);
		}
	}

	/**
	 * Needs initLoader to have run, since itemLoader is used here without a null check. Matching
	 * is on the time of a freshly built record, and i-- keeps the index on the element that
	 * shifted into the removed slot.
	 */
	public final void removeItemByKey(AnimPlayer key) {
		if (items != null) {
			for (int i = 0; i < items.size(); i++) {
				if (key.getTimeMs() == ((BaseMessage) items.get(i))
						.buildRecord().getTimeMs()) {
					itemLoader.deleteMessage((ChatMessage) items.get(i));
					this.removeItem((ChatMessage) items.get(i));
					i--;
				}
			}
		}
	}

	/**
	 * Detaches every listener from every post and resets each post's cached record where one
	 * exists.
	 */
	public final void refreshItems() {
		if (items != null) {
			for (int i = 0; i < items.size(); i++) {
				((BaseMessage) items.get(i)).clearListeners();
				if (((BaseMessage) items.get(i)).getRecord() != null) {
					((BaseMessage) items.get(i)).getRecord().reset();
				}
			}
		}
	}

	public final ArrayList getItems() {
		return items;
	}

	public final void updateItem(AppMessage message) {
		if (items != null) {
			for (int i = 0; i < items.size(); i++) {
				// HParam must parse as a long; a non-numeric value throws NumberFormatException
				// out of this method.
				if (((ChatMessage) items.get(i)).getPublishedTime() == Long
						.valueOf(message.getHParam()).longValue()) {
					((ChatMessage) items.get(i)).handleEvent(new AppMessage(
							message));
					if (itemLoader != null) {
						itemLoader.updateMessage((ChatMessage) items.get(i));
					}
					// A post that got its answer leaves the list after being saved, and i--
					// re-checks the slot the next element moved into.
					this.removeItem((ChatMessage) items.get(i));
					i--;
				}
			}
		}
	}

	@Override
	public final void onSuccess(JSONObject statusCode) {
		try {
			if (items != null) {
				// A payload without dateTime throws JSONException, which is printed, and no post
				// is notified.
				long timeMs = statusCode.getLong("dateTime");
				for (int i = 0; i < items.size(); i++) {
					if (((ChatMessage) items.get(i)).getPublishedTime() == timeMs) {
						((ChatMessage) items.get(i)).onSuccess(statusCode);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onProgress(int bytesUploaded, int bytesTotal,
			JSONObject object) {
		try {
			LogUtil.logDebug("onProgress", "----------->>" + bytesUploaded
					+ "===" + bytesTotal);
			if (items != null) {
				long timeMs = object.getLong("dateTime");
				for (int i = 0; i < items.size(); i++) {
					if (((ChatMessage) items.get(i)).getPublishedTime() == timeMs) {
						((ChatMessage) items.get(i)).onProgress(bytesUploaded,
								bytesTotal, object);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onFailure(Throwable error, JSONObject object) {
		try {
			if (items != null) {
				long timeMs = object.getLong("dateTime");
				for (int i = 0; i < items.size(); i++) {
					if (((ChatMessage) items.get(i)).getPublishedTime() == timeMs) {
						((ChatMessage) items.get(i)).onFailure(error, object);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public final void initLoader() {
		if (itemLoader == null) {
			itemLoader = new ChatMessageDbHelper(context, UserManager.getInstance()
					.getUserId());
		}
		// Local posts are loaded asynchronously only into an empty list; onMessagesLoaded appends
		// them.
		if (items != null && items.size() <= 0) {
			itemLoader.asyncLoadLocalMessages(this);
		}
	}

	@Override
	public final void onMessagesLoaded(List messages) {
		items.addAll(messages);
	}

	public final void setContext(Context context) {
		this.context = context;
	}

	public final void bindListener(long id, UserVideoCallback callback) {
		if (items != null) {
			// Without a network the callback is told at once that the post is removed; otherwise
			// every matching post gets the callback and is refreshed.
			if (MeshowUtil.getNetworkType(context) == 0) {
				callback.onUserRemoved(id);
			} else {
				for (int i = 0; i < items.size(); i++) {
					if (id == ((ChatMessage) items.get(i)).getPublishedTime()
							&& items.get(i) instanceof BaseMessage) {
						((BaseMessage) items.get(i)).setListener(callback);
						((ChatMessage) items.get(i)).refresh();
					}
				}
			}
		}
	}
}
