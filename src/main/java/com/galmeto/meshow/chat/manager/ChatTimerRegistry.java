/*
 * Maps message keys to ChatResendTimer instances so senders can look up, update, search and drop
 * the pending item behind each key. Each timer keeps a back reference to this registry so its task
 * can read autoSave. When autoSave is true, status changes made here or by a firing timer are also
 * written through ChatDatabase. Status updates and removal ignore empty or unknown keys, and
 * lookups return null for them.
 */
package com.galmeto.meshow.chat.manager;

import android.text.TextUtils;

import com.galmeto.meshow.cache.ChatDatabase;
import com.galmeto.meshow.chat.model.ChatItem;
import com.galmeto.meshow.chat.model.ChatMessage;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class ChatTimerRegistry {

	/**
	 * Raw map from key String to ChatResendTimer.
	 */
	private Map timers;
	boolean autoSave = false;
	
	public ChatTimerRegistry(boolean autoSave) {
		timers = new HashMap();
		this.autoSave = autoSave;
	}
	
	public final void setMessageStatus(String key, int status) {
		if ((!TextUtils.isEmpty(key)) && timers.containsKey(key)) {
			ChatResendTimer timer = (ChatResendTimer)timers.get(key);
			ChatItem message = timer.getMessage();
			message.setStatus(status);
			if (this.autoSave)
				ChatDatabase.getInstance().updateMessage(message);
		}
	}
	
	public final ChatItem getMessage(String key) {
	    ChatItem message = null;
	    ChatResendTimer timer = this.getTimer(key);
		if (timer != null) {
		    message = timer.getMessage();
		}
		
		return message;
	}
	
	public final ChatResendTimer getTimer(String key) {
	    if (timers.containsKey(key))
	        return (ChatResendTimer)timers.get(key);
	    return null;
	}
	
	/**
	 * Scans every timer and returns the first ChatMessage whose content equals target; items that
	 * are not ChatMessage are skipped, and HashMap order decides which one wins when several
	 * match.
	 */
	public final ChatMessage findByTarget(String target) {
		if (target == null || TextUtils.isEmpty(target))
			return null;
		Set keys = timers.keySet();
		for (Iterator iter = keys.iterator(); iter.hasNext();) {
			String theKey = (String)iter.next();
			ChatResendTimer timer = (ChatResendTimer)timers.get(theKey);
			ChatItem message = timer.getMessage();
			if (message instanceof ChatMessage) {
				ChatMessage chatMsg = (ChatMessage)message;
				if (target.equals(chatMsg.getContent())) {
					return chatMsg;
				}
			}

		}
		return null;
	}
	
	/**
	 * Returns null without registering when msg or its key is missing; otherwise a key already in
	 * the map is mapped to the new timer.
	 */
	public final ChatResendTimer registerMessage(ChatItem msg) {
	    ChatResendTimer timer = null;
	    if (msg != null && (!TextUtils.isEmpty(msg.getKey()))) {
	    	timer = new ChatResendTimer(this, msg.getKey(), msg);
	    	timers.put(msg.getKey(), timer);
	    }
		return timer;
	}
	
	public final ChatResendTimer unregisterTimer(String key) {
		ChatResendTimer timer = null;
		if ((!TextUtils.isEmpty(key)) && timers.containsKey(key)) {
			timer = (ChatResendTimer)timers.remove(key);
			// Cancelling here stops the pending status change from firing after the entry is gone.
			timer.cancel();
		}
		return timer;
	}
	
	public final void clearAll() {
		// Keys are copied to an array first, so the loop reads a snapshot before clear() empties
		// the map.
		Object[] keys = timers.keySet().toArray();
		for (int i = 0; i < keys.length; i++) {
			ChatResendTimer timer = (ChatResendTimer)timers.get(keys[i]);
			timer.cancel();
		}
		timers.clear();
	}
}
