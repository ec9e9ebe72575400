/*
 * Sends chat history requests to XmppManager one at a time, as RefreshIq packets built from queued
 * chat items. A sending flag blocks further requests until finishCurrentMessage() is called, which
 * zeroes the finished item's level and sends the next one. Items without a positive level, or
 * without a conversation whose user id is positive, are dropped when dequeued.
 */
package com.galmeto.meshow.chat.manager;

import com.galmeto.xmpp.message.xmpp.RefreshIq;
import com.galmeto.xmpp.parser.MessageParser;
import com.galmeto.meshow.chat.model.ChatItem;
import com.galmeto.meshow.xmpp.XmppManager;

import java.util.LinkedList;
import java.util.List;

public final class MessageQueue {
	private List pendingMessages;
	private ChatItem sendingMessage;
	private boolean sending = false; 
	
	public MessageQueue() {
		pendingMessages = new LinkedList();
	}
	
	public final void enqueueMessages(List messages) {
		synchronized (pendingMessages) {
			// New batches go to the front and items leave from the end, so older batches are
			// served first and each batch runs back to front: enqueuing [A, B] and then [C] sends
			// B, A, C.
			pendingMessages.addAll(0, messages);
		}
		this.sendNextMessage();
	}
	
	private void sendNextMessage() { //send next message when current has been done
		// Invalid items are discarded and the loop goes on; the first valid one is sent and the
		// break ends the loop.
		while(pendingMessages.size() != 0 && !sending) {
			ChatItem message;
			synchronized(pendingMessages) {
				message = (ChatItem)pendingMessages.remove(pendingMessages.size()-1);
			}
			
			if (message != null && message.getLevel() > 0
					&& message.getConversation() != null && message.getConversation().getUserId() > 0) {
				sending = true;
				sendingMessage = message;
				
				int level = message.getLevel();
				long since = message.getMsgId();
				long userId = message.getConversation().getUserId();
				
				RefreshIq iq = null;
				if (userId != 0) {
					iq = new RefreshIq();
					iq.setId(MessageParser.generateId());
					// The level caps the number of stanzas requested, and the item's msgId is the
					// starting point of the history.
					iq.setMaxStanzas(level);
				
					iq.setSince(since);
					iq.setUserId(String.valueOf(userId));
				}
				
				XmppManager.getInstance().sendPacket(iq); //send chat history
				
				break;
			}
		}
	}
	
	public final void finishCurrentMessage() {
		sending = false;
		if (sendingMessage != null) {
			// Level 0 marks the item as done, so it would be dropped if it were queued again.
			sendingMessage.setLevel(0);
			sendingMessage = null;
		}
		sendNextMessage();
	}
}
