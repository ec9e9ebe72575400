/*
 * Deletion work that runs on its own thread once started; the list is held by reference, as passed
 * in.
 */
package com.galmeto.meshow.chat.task;

import com.galmeto.meshow.chat.manager.ChatManager;
import com.galmeto.meshow.chat.model.Conversation;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;

import java.util.List;

/**
 * Deletes the chosen conversations with their messages and reports 7027.
 */
public final class ChatListThread extends Thread {
	private final List<Conversation> contacts;

	public ChatListThread(List<Conversation> contacts) {
		this.contacts = contacts;
	}

	@Override
	public final void run() {
		// Runs on this thread, so the deletion has returned before 7027 is sent.
		ChatManager.deleteContacts(contacts);
		MessageBus.getInstance().sendMessage(new AppMessage(7027));
	}
}
