package com.galmeto.meshow.chat.task;

import com.galmeto.meshow.chat.model.Conversation;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;

/**
 * Pull to refresh in a conversation: loads the next older stored page and reports 7030.
 */
public final class ChatUpdateThread extends Thread {
	private final Conversation contact;

	public ChatUpdateThread(Conversation contact) {
		this.contact = contact;
	}

	@Override
	public final void run() {
		// The list keeps its place: the first row held before is shown at the added count.
		contact.setScrollPosition(ChatSaveThread.loadPage(contact));
		MessageBus.getInstance().sendMessage(new AppMessage(7030));
	}
}
