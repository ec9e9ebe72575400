package com.galmeto.meshow.chat.task;

import com.galmeto.meshow.chat.manager.ChatManager;
import com.galmeto.meshow.chat.model.Conversation;

/**
 * Opening a conversation whose messages are already in memory: only asks the server for the
 * messages that are still unread.
 */
public final class ChatDeleteThread extends Thread {
	private final Conversation contact;

	public ChatDeleteThread(Conversation contact) {
		this.contact = contact;
	}

	@Override
	public final void run() {
		ChatManager.getInstance().updateContactMessages(contact);
	}
}
