/*
 * Holds the in-memory list of feed items for the current room and removes an item from that list,
 * from DynamicPublishManager's items and from the local store together. The store is opened for
 * the room id UserManager reports when the manager is constructed.
 */
package com.galmeto.meshow.room.mode;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.util.MeshowUtil;

import java.util.ArrayList;

public class MessageManager {
	private static final String tag = MessageManager.class.getSimpleName();
	private ChatMessageDbHelper dbHelper;
	private ArrayList messages = new ArrayList();
	public MessageManager(){
		dbHelper = new ChatMessageDbHelper(MeshowUtil.getApplication(), UserManager.getInstance().getRoomId());
	}
	public final void releaseAll() {
		// Assumes the list holds only ChatMessage objects; release frees only sent items.
		for(ChatMessage msg : (ArrayList<ChatMessage>) messages){
			msg.release();
		}
		messages.clear();
	}

	public final int size() {
		return messages.size();
	}
	public final ChatMessage getMessage(int index) {
		if (index >= 0 && index < messages.size()) {
			return (ChatMessage) messages.get(index);
		}
		return null;
	}
	/**
	 * Returns the live list, so changes through it affect this manager.
	 */
	public final ArrayList getMessages() {
		return messages;
	}
	public final void removeMessage(ChatMessage message){
		messages.remove(message);
		DynamicPublishManager.getInstance().getItems().remove(message);
		// The database delete runs later on a worker thread.
		dbHelper.deleteMessage(message);
	}

}
