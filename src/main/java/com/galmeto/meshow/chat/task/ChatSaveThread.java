package com.galmeto.meshow.chat.task;

import com.galmeto.meshow.chat.manager.ChatManager;
import com.galmeto.meshow.chat.model.ChatItem;
import com.galmeto.meshow.chat.model.Conversation;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Opening a conversation with few messages in memory: loads the stored page before them, asks the
 * server for the unread ones and reports 7043 when the list can be shown.
 */
public final class ChatSaveThread extends Thread {
	private final Conversation contact;

	public ChatSaveThread(Conversation contact) {
		this.contact = contact;
	}

	@Override
	public final void run() {
		loadPage(contact);
		MessageBus.getInstance().sendMessage(new AppMessage(7043));
	}

	/**
	 * Puts the stored page older than the first held message in front of the held ones, and asks
	 * the server for what the held ones still miss (their level). Gives the number put in front.
	 */
	static int loadPage(Conversation contact) {
		List<ChatItem> held = new ArrayList<ChatItem>(contact.getMessages());
		ChatManager.getInstance().refreshContact(contact);
		List<ChatItem> all = new ArrayList<ChatItem>(contact.getMessages());
		for (ChatItem item : held)
			if (!all.contains(item))
				all.add(item);
		contact.setMessages(all);
		ChatManager.getInstance().updateContactMessages(contact);
		return all.size() - held.size();
	}
}
