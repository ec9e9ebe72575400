package com.galmeto.meshow.chat.task;

import com.galmeto.meshow.chat.manager.ChatManager;
import com.galmeto.meshow.chat.manager.ContactManager;
import com.galmeto.meshow.xmpp.XmppManager;

/**
 * Chat login, started after the account login: loads the stored contacts and their last messages,
 * then connects to the chat server.
 */
public final class ChatInitThread extends Thread {

	@Override
	public final void run() {
		ContactManager.getInstance().refreshContacts();
		ChatManager.loadLastMessages();
		XmppManager xmpp = XmppManager.getInstance();
		// Still signed in for the last account: the end of stream that the server echoes makes
		// XmppManager connect again, with this account.
		if (xmpp.isConnected())
			xmpp.disconnect();
		else
			xmpp.connect();
	}
}
