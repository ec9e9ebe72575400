/*
 * Keeps chat conversations and their messages in step with the XMPP stream and the local
 * ChatDatabase. toChatItem and convertMessage turn incoming packets into ChatItem models.
 * addMessageToContact attaches them to the Conversation objects held by ContactManager, and they
 * are then stored. When a user id is unknown, createContact makes a new Conversation and sends a
 * user-info request. Outgoing items stay in a ChatTimerRegistry with resend timers until markSent
 * or onSendFailed settles them, while onOtoMessage routes call-related JSON to CallManager and
 * MessageBus.
 */
package com.galmeto.meshow.chat.manager;

import com.galmeto.meshow.R;

import android.text.TextUtils;
import android.util.Log;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.chat.MessageOrderComparator;
import com.galmeto.meshow.chat.model.ChatHintItem;
import com.galmeto.meshow.chat.model.ChatItem;
import com.galmeto.meshow.chat.model.ChatSystemItem;
import com.galmeto.meshow.chat.model.ChatTextItem;
import com.galmeto.meshow.chat.model.Conversation;
import com.galmeto.meshow.cache.ChatDatabase;
import com.galmeto.meshow.xmpp.XmppManager;
import com.galmeto.meshow.xmpp.XmppPacketBuilder;
import com.galmeto.meshow.call.CallManager;
import com.galmeto.meshow.call.model.CallApplicantMessage;
import com.galmeto.meshow.call.model.CallApplyMessage;
import com.galmeto.meshow.call.model.CallCancelMessage;
import com.galmeto.meshow.call.model.CallHangupMessage;
import com.galmeto.meshow.call.model.CallRejectMessage;
import com.galmeto.meshow.call.model.CallTimeoutMessage;
import com.galmeto.meshow.call.parser.CallApplicantParser;
import com.galmeto.meshow.call.parser.CallApplyParser;
import com.galmeto.meshow.call.parser.CallCancelParser;
import com.galmeto.meshow.call.parser.CallHangupParser;
import com.galmeto.meshow.call.parser.CallRejectParser;
import com.galmeto.meshow.call.parser.CallTimeoutParser;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageBus;
import com.galmeto.meshow.util.NotificationHelper;
import com.galmeto.meshow.util.ResourceStrings;
import com.galmeto.xmpp.message.UserInfoItem;
import com.galmeto.xmpp.message.ImageBody;
import com.galmeto.xmpp.message.MessageBody;
import com.galmeto.xmpp.message.TextBody;
import com.galmeto.xmpp.message.VoiceBody;
import com.galmeto.xmpp.message.ChatToResultMessage;
import com.galmeto.xmpp.message.ManyUserInfoMessage;
import com.galmeto.xmpp.message.HistoryMessage;
import com.galmeto.xmpp.message.LastMessage;
import com.galmeto.xmpp.message.LastMessageItem;
import com.galmeto.xmpp.message.ReceiveChatMessage;
import com.galmeto.xmpp.message.xmpp.BlacklistAddIq;
import com.galmeto.xmpp.message.xmpp.BlacklistRemoveIq;
import com.galmeto.xmpp.message.xmpp.ChatMessage;
import com.galmeto.xmpp.message.xmpp.Stanza;
import com.galmeto.xmpp.parser.MessageParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatManager {
	private static final String TAG = ChatManager.class.getSimpleName();

	private ChatManager() {
	}

	ChatManager(byte unused) {
		this();
	}

	/**
	 * Returns the instance that InstanceHolder creates on first use, so every caller shares one
	 * registry, one queue and one call manager.
	 */
	public static ChatManager getInstance() {
		return InstanceHolder.instance;
	}

	/**
	 * Holds outgoing messages that are waiting for a send result. Each has a resend timer, looked
	 * up by the message key that is set from the packet id.
	 */
	private ChatTimerRegistry messageStore;
	/**
	 * A queue: loadHistory finishes its current entry, and updateContactMessages feeds it a
	 * conversation's message list.
	 */
	private MessageQueue contactCache;
	private CallManager otoManager;

	{
		messageStore = new ChatTimerRegistry(true);
		contactCache = new MessageQueue();
		otoManager = new CallManager();
	}

	/**
	 * Releases the call manager and empties the outgoing-message registry. Conversations in
	 * ContactManager and rows in ChatDatabase are not touched here.
	 */
	public final void clear() {
		otoManager.release();
		messageStore.clearAll();
	}

	/**
	 * Applies a batch of last messages, one per sender. For each sender it finds or creates the
	 * conversation, then converts and attaches the message. The database is written in three batch
	 * calls, and the latest message id is then raised to the highest attached msgId.
	 */
	public static void receiveMessageList(LastMessage var) {
		if (var.getMessages() != null && var.getMessages().size() != 0) {
			List<Conversation> temp = new ArrayList<Conversation>();
			List<ChatItem> tempChatItem = new ArrayList<ChatItem>();
			List<Conversation> tempContacts = new ArrayList<Conversation>();
			ChatItem latestChat = null;

			for (final LastMessageItem item : (List<LastMessageItem>) var.getMessages()) {
				if (item != null && !TextUtils.isEmpty(item.getSenderId())) {
					Conversation contact = ContactManager.getInstance()
							.findContact(Long.valueOf(item.getSenderId()));
					if (contact == null) {
						// Passing false defers the database insert: the new contact is collected
						// into temp and written later by insertContacts.
						contact = createContact(
								Long.valueOf(item.getSenderId()), false);
						if (contact == null) {
							continue;
						}
						temp.add(contact);
					} else {
						tempContacts.add(contact);
					}

					ChatItem msg = toChatItem(item.getMessage(), false);
					if (msg != null) {
						// The level is the unread count minus one, so 3 unread gives 2 and 1
						// unread gives 0.
						msg.setLevel(item.getUnreadCount() - 1);
						tempChatItem.add(msg);

						if (addMessageToContact(contact, msg)) {
							// Keeps the attached message with the largest msgId. With 120 and then
							// 95, the result stays at 120.
							if (latestChat == null
									|| latestChat.getMsgId() < msg.getMsgId()) {
								latestChat = msg;
							}

						}
					}
				}
			}

			if (temp.size() > 0) {
				ChatDatabase.getInstance().insertContacts(temp);
			}
			if (tempChatItem.size() > 0) {
				ChatDatabase.getInstance().insertMessages(tempChatItem);
			}
			if (tempContacts.size() > 0) {
				ChatDatabase.getInstance().updateUnreadCounts(tempContacts);
			}

			if (latestChat != null) {
				updateLatestId(latestChat.getMsgId());
			}
		}
	}

	/**
	 * Records an outgoing packet as a ChatItem, with key set to the packet id, msgId to local time
	 * and status 1. The item is then stored, attached to the recipient and given a resend timer.
	 * This method does not transmit the packet; resendMessage calls sendPacket. Returns null when
	 * the body is missing or of an unsupported type.
	 */
	public final ChatItem sendMessage(ChatMessage msg) {
		ChatItem message = null;

		Conversation contact = getContact(Long.valueOf(msg.getTo()));
		if (contact == null) {
			return null;
		}

		if (msg == null || msg.getBody() == null) {
			Log.d(TAG, "message create but message is null or body is null");
		} else {
			message = convertMessage(msg.getBody());
			if (message != null) {
				message.setKey(msg.getId());
				// Outgoing items use local time as msgId; onSendFailed later replaces it with the
				// result's stamp.
				message.setMsgId(System.currentTimeMillis());
				Conversation self = ContactManager.getInstance()
						.findContact(UserManager.getInstance().getUserId());
				if (self != null) {
					message.setConversation(self);
				}
				Conversation friend = ContactManager.getInstance()
						.findContact(Long.valueOf(msg.getTo()));
				if (friend != null) {
					message.setTarget(friend);
				}

				message.setStatus(1);
			}

			String nickName = "";
			if (!TextUtils.isEmpty(nickName) && message instanceof ChatTextItem) {
				((ChatTextItem) message).setNickname(nickName);
			}

			ChatDatabase.getInstance().insertMessage(message);
		}

		if (message != null) {
			// The timer is set up only when the item was attached, which here means the conversion
			// succeeded.
			if (addMessageToContact(contact, message)) {
				messageStore.registerMessage(message);
				final ChatResendTimer timer = messageStore.getTimer(message
						.getKey());
				if (timer != null) {
					timer.schedule(20, 3);
				}
			}
		}

		return message;
	}

	/**
	 * Sets the item back to status 1 and reuses its timer by key, or registers a new one if none
	 * exists. It then restarts the schedule, rebuilds the XMPP packet from the item and sends it.
	 */
	public final void resendMessage(ChatItem msg) {
		msg.setStatus(1);
		ChatResendTimer timer = messageStore.getTimer(msg.getKey());
		if (timer == null) {
			timer = messageStore.registerMessage(msg);
		}
		timer.schedule(20, 3);
		ChatMessage msgToSend = XmppPacketBuilder.toPacket(msg);
		XmppManager.getInstance().sendPacket(msgToSend);
	}

	/**
	 * Handles one live incoming message. The sender is found or created, and the message is
	 * converted and saved at once (save is true). The latest message id is raised only if
	 * attaching succeeded.
	 */
	public static void receiveMessage(ReceiveChatMessage var) {
		if (var != null) {
			ChatItem message;
			Conversation contact = getContact(var.getFromUserId());

			if (contact != null) {
				message = toChatItem(var, true);
				if (message != null && addMessageToContact(contact, message))
					updateLatestId(message.getMsgId());
			}
		}
	}

	public static void requestContactInfo() {
		Stanza request = XmppPacketBuilder
				.createIdListRequest(ContactManager.getInstance().getExpiredContactIds());
		XmppManager.getInstance().sendPacket(request);
	}

	/**
	 * Runs for each contact with no messages in memory. It loads only that contact's newest stored
	 * message and rewires its sender and target: the same user id maps to this contact, another
	 * positive id goes through getContact, and a missing or non-positive id becomes null.
	 */
	public static void loadLastMessages() {
		for (Conversation contact : ContactManager
				.getInstance().getContacts()) {
			if (contact != null
					&& (contact.getMessages() == null || contact.getMessages()
							.size() == 0)) {
				ChatItem last = ChatDatabase.getInstance().loadLatestMessage(
						contact);
				if (last != null) {
					if (last.getConversation() != null
							&& last.getConversation().getUserId() > 0) {
						if (last.getConversation().getUserId() == contact
								.getUserId()) {
							last.setConversation(contact);
						} else {
							last.setConversation(getContact(last
									.getConversation().getUserId()));
						}
					} else {
						last.setConversation(null);
					}

					if (last.getTarget() != null
							&& last.getTarget().getUserId() > 0) {
						if (last.getTarget().getUserId() == contact.getUserId()) {
							last.setTarget(contact);
						} else {
							last.setTarget(getContact(last.getTarget()
									.getUserId()));
						}
					} else {
						last.setTarget(null);
					}

					contact.getMessages().add(last);
				}
			}
		}
	}

	/**
	 * Copies name, photo URL and gender onto each known contact and stamps its update time, then
	 * writes them in one database call. Returns every non-zero id, including ids with no contact,
	 * or null when the input is null or empty.
	 */
	public static List<Long> updateContactInfo(ManyUserInfoMessage result) {
		if (result == null || result.getUsers() == null
				|| result.getUsers().size() == 0) {
			return null;
		}

		List<Conversation> updated = new ArrayList<Conversation>();
		List<Long> ids = new ArrayList<Long>();
		for (UserInfoItem info : (List<UserInfoItem>) result.getUsers()) {
			if (info != null && info.getUserId() != 0) {
				ids.add(Long.valueOf(info.getUserId()));
				Conversation contact = ContactManager.getInstance()
						.findContact(info.getUserId());
				if (contact != null) {
					contact.setNickname(info.getName());
					contact.setAvatarUrl(info.getOriginalPhotoUrl());
					contact.setGender(info.getGender());
					contact.setUpdateTime(System.currentTimeMillis());
					updated.add(contact);
				}
			}
		}

		if (updated.size() > 0) {
			ChatDatabase.getInstance().updateContacts(updated);
		}
		return ids;
	}

	/**
	 * Adds a page of history to one conversation, finishing the queue entry first even when
	 * history is null. Messages are converted without saving, then merged, sorted and stored.
	 */
	public final void loadHistory(HistoryMessage history) {
		contactCache.finishCurrentMessage();
		if (history != null && history.getChatMessages() != null) {
			List<ChatItem> items = new ArrayList<ChatItem>();
			for (ReceiveChatMessage received : (List<ReceiveChatMessage>) history
					.getChatMessages()) {
				ChatItem item = toChatItem(received, false);
				if (item != null) {
					items.add(item);
				}
			}

			if (items.size() > 0) {
				// All items go into the conversation of the first item's other party.
				Conversation contact = items.get(0).isMine() ? items.get(0).getTarget()
						: items.get(0).getConversation();
				// If the other party is not a known contact, toChatItem left this side null, and
				// the whole page is dropped without being stored.
				if (contact == null) {
					return;
				}
				// Pages already held (stored by an earlier fetch) are not added twice.
				items.removeAll(contact.getMessages());
				// Duplicates are judged by ChatItem equals, so the removeAll above depends on how
				// ChatItem defines equality.
				contact.getMessages().addAll(items);
				for (ChatItem item : items) {
					if (item instanceof com.galmeto.meshow.chat.model.ChatMessage) {
						contact.getVoiceMessages().add((com.galmeto.meshow.chat.model.ChatMessage) item);
					}
				}
				MessageOrderComparator comparator = new MessageOrderComparator();
				// History may be older than the items already held. For example, 40 and 90 plus a
				// page of 10 and 20 end up as 10, 20, 40, 90.
				Collections.sort(contact.getMessages(), comparator);
				Collections.sort(contact.getVoiceMessages(), comparator);
				// Only items not already held reach the database, because removeAll trimmed the
				// list.
				ChatDatabase.getInstance().insertMessages(items);
			}
		}
	}

	/**
	 * Finds the tracked item by packet id, sets status 2, replaces its msgId with the result's
	 * stamp and writes it back. The timer is unregistered whether or not an item was found.
	 */
	public final ChatItem onSendFailed(ChatToResultMessage var) {
		ChatItem item = messageStore.getMessage(var.getId());
		Log.d(TAG,
				"seeSendFailed core getmessage >>> " + item + " >>> "
						+ (item == null ? null : item.getKey()));
		if (item != null) {
			item.setStatus(2);
			item.setMsgId(var.getStamp());
			ChatDatabase.getInstance().updateMessageStatus(item);
		}
		messageStore.unregisterTimer(var.getId());
		return item;
	}

	/**
	 * The registry marks the item with status 3, and its timer is cancelled. Returns the timer's
	 * message, or null when no timer exists for the id.
	 */
	public final ChatItem markSent(ChatToResultMessage var) {
		messageStore.setMessageStatus(var.getId(), 3);
		final ChatResendTimer timer = messageStore.getTimer(var.getId());
		if (timer != null) {
			timer.cancel();
		}
		return timer == null ? null : timer.getMessage();
	}

	/**
	 * Only ever raises the stored id: with 100 stored, 90 leaves it unchanged and 130 replaces it.
	 */
	private static void updateLatestId(long msgId) {
		long latest = UserManager.getInstance().getLatestMessageId();
		if (latest < msgId)
			UserManager.getInstance().setLatestMessageId(msgId);
	}

	/**
	 * Finds a contact by user id, or creates one that is also saved to the database.
	 */
	public static Conversation getContact(long userId) {
		Conversation contact = ContactManager.getInstance()
				.findContact(userId);
		if (contact == null) {
			contact = createContact(userId, true);
		}
		return contact;
	}

	/**
	 * Makes a Conversation with type 0 and gender 0 and registers it in ContactManager at once so
	 * later lookups find it. It then sends a single-id user-info request. saveToCache decides
	 * whether the contact is inserted into the database now.
	 */
	private static Conversation createContact(long userId, boolean

	saveToCache) {
		Conversation contact = new Conversation();
		Log.i(TAG, "seeContact createContact > " + contact);
		contact.setType(0);
		contact.setUserId(userId);
		contact.setGender(0);
		ContactManager.getInstance().addContact(contact);
		XmppManager xmpp = XmppManager.getInstance();
		List<Long> idList = new ArrayList<Long>();
		idList.add(userId);
		xmpp.sendPacket(XmppPacketBuilder.createIdListRequest(idList));
		if (saveToCache) {
			ChatDatabase.getInstance().insertContact(contact);
		}
		return contact;
	}

	public static Conversation getSelfContact() {
		UserManager manager = UserManager.getInstance();
		Conversation contact = manager.getProfile().toConversation();
		ChatDatabase.getInstance().insertContact(contact);
		return contact;
	}

	/**
	 * Converts a received packet: key is the packet id, msgId is the server stamp, and status is
	 * 2. Sender and target are the known contacts for the from and to ids and stay unset when
	 * unknown. When save is true, the result goes straight to the database.
	 */
	private static ChatItem toChatItem(ReceiveChatMessage var, boolean save) {
		ChatItem message = null;

		if (var == null || var.getBody() == null) {
			Log.d(TAG, "message create but message is null or body is null");
		} else {
			message = convertMessage(var.getBody());
			if (message != null) {
				message.setKey(var.getId());
				message.setMsgId(var.getStamp());
				// sortTime breaks ties in MessageOrderComparator. Of two items with the same
				// stamp, the one converted later sorts after the other.
				message.setSortTime(System.currentTimeMillis());
				Conversation self = ContactManager.getInstance().findContact(
						var.getFromUserId());
				if (self != null) {
					message.setConversation(self);
				}
				Conversation friend = ContactManager.getInstance().findContact(
						var.getToUserId());
				if (friend != null) {
					message.setTarget(friend);
				}
				message.setStatus(2);
			}

			if (save) {
				ChatDatabase.getInstance().insertMessage(message);
			}
		}
		return message;
	}

	/**
	 * Builds a local system notice with a generated key, local time as msgId and status 2. Its
	 * conversation is the given contact and its target is the user's own contact. The callers here
	 * do not store it.
	 */
	private static ChatSystemItem createTextMessage(String text,
			Conversation target) {

		ChatSystemItem message = new ChatSystemItem();

		message.setText(text);
		message.setKey(MessageParser.generateId());
		message.setMsgId(System.currentTimeMillis());
		if (target != null) {
			message.setConversation(target);
		}

		Conversation contact = ContactManager.getInstance().findContact(
				UserManager.getInstance().getUserId());
		if (contact != null)
			message.setTarget(contact);

		message.setStatus(2);

		return message;
	}

	/**
	 * Image becomes ChatTextItem, voice becomes ChatMessage, text becomes ChatHintItem. Any
	 * other body gives null.
	 */
	private static ChatItem convertMessage(MessageBody body) {
		ChatItem message = null;
		if (body instanceof ImageBody) {
			ChatTextItem item = new ChatTextItem();
			item.setImageUrl(((ImageBody) body).getOriginalUrl());
			item.setExtra(((ImageBody) body).getThumbUrl());
			item.setImageWidth(((ImageBody) body).getWidth());
			item.setImageHeight(((ImageBody) body).getHeight());
			item.setNickname("");
			message = item;
		} else if (body instanceof VoiceBody) {
			com.galmeto.meshow.chat.model.ChatMessage item = new com.galmeto.meshow.chat.model.ChatMessage();
			item.setTimestamp(((VoiceBody) body).getDuration());
			item.setContent(((VoiceBody) body).getAudioUrl());
			message = item;
		} else if (body instanceof TextBody) {
			ChatHintItem item = new ChatHintItem();
			item.setContent(((TextBody) body).getText());
			message = item;
		}

		return message;
	}

	/**
	 * Appends the item without re-sorting, and also adds voice items to the voice list.
	 * onMessageAdded fires for every type except system notices. Returns false only when an
	 * argument is null.
	 */
	private static boolean addMessageToContact(Conversation contact,
			ChatItem message) {
		if (contact == null || message == null) {
			return false;
		}

		contact.getMessages().add(message);
		if (message instanceof com.galmeto.meshow.chat.model.ChatMessage) {
			contact.getVoiceMessages().add((com.galmeto.meshow.chat.model.ChatMessage) message);
		}

		if (!(message instanceof ChatSystemItem)) {
			contact.onMessageAdded();
		}

		return true;
	}

	/**
	 * For each user id in the IQ, adds a system notice to that user's conversation, creating the
	 * contact if needed. Because the notice is a system item, it does not trigger onMessageAdded.
	 */
	public static void handleBlacklistAdd(BlacklistAddIq var) {
		if (var != null) {
			for (String item : (List<String>) var.getItems()) {
				Conversation contact = getContact(Long.valueOf(item));
				if (contact == null) {
					continue;
				}
				ChatSystemItem message = createTextMessage(
						ResourceStrings.getString(R.string.blacklistAdded),
						contact);
				addMessageToContact(contact, message);
			}
		}
	}

	public static void handleBlacklistRemove(BlacklistRemoveIq var) {
		if (var != null) {
			for (String item : (List<String>) var.getItems()) {
				Conversation contact = getContact(Long.valueOf(item));
				if (contact == null) {
					continue;
				}
				ChatSystemItem message = createTextMessage(
						ResourceStrings.getString(R.string.blacklistRemoved),
						contact);
				addMessageToContact(contact, message);
			}
		}
	}

	public static void deleteContacts(List<Conversation> contacts) {
		ContactManager.getInstance().removeContacts(contacts);
		ChatDatabase.getInstance().deleteContacts(contacts);
	}

	/**
	 * Reloads a contact's stored messages and rewires each item's sender and target to live
	 * Conversation objects. It then replaces the contact's list and queues it. It holds the same
	 * lock as updateContactMessages.
	 */
	public final synchronized void refreshContact(Conversation contact) {

		List<ChatItem> messageCache = ChatDatabase.getInstance()
				.loadMessages(contact);
		if (messageCache != null && messageCache.size() > 0 && contact != null) {

			// The other party is read once from the first item. For contact 10 and a first item
			// sent from 20 to 10, secondContact is 20.
			ChatItem message0 = messageCache.get(0);

			Conversation secondContact = null;
			if (message0.getConversation() != null
					&& message0.getConversation().getUserId() > 0
					&& message0.getConversation().getUserId() != contact.getUserId()) {
				secondContact = getContact(message0.getConversation().getUserId());
			} else if (message0.getTarget() != null
					&& message0.getTarget().getUserId() > 0
					&& message0.getTarget().getUserId() != contact.getUserId()) {
				secondContact = getContact(message0.getTarget().getUserId());

			}

			for (ChatItem i : messageCache) {
				if (i.getConversation() != null
						&& i.getConversation().getUserId() > 0) {
					if (i.getConversation().getUserId() == contact.getUserId()) {
						i.setConversation(contact);
					} else if (secondContact != null
							&& i.getConversation().getUserId() == secondContact.getUserId()) {
						i.setConversation(secondContact);
					} else {
						// Ids that match neither known party are resolved one by one, which may
						// create new contacts.
						i.setConversation(getContact(i.getConversation()
								.getUserId()));
					}
				} else {
					i.setConversation(null);
				}

				if (i.getTarget() != null && i.getTarget().getUserId() > 0) {
					if (i.getTarget().getUserId() == contact.getUserId()) {
						i.setTarget(contact);
					} else if (secondContact != null
							&& i.getTarget().getUserId() == secondContact.getUserId()) {
						i.setTarget(secondContact);
					} else {
						i.setTarget(getContact(i.getTarget().getUserId()));
					}
				} else {
					i.setTarget(null);
				}
			}
		}

		if (contact == null) {
			return;
		}
		// The in-memory list becomes exactly what was loaded, replacing any items held before.
		contact.setMessages(messageCache);
		updateContactMessages(contact);
	}

	public final synchronized void updateContactMessages(Conversation contact) {
		contactCache.enqueueMessages(contact.getMessages());
	}

	public final ChatTimerRegistry getMessageCache() {
		return messageStore;
	}

	/**
	 * Routes a call notification by its action field. Each known action is parsed by its own
	 * parser, handed to the call manager and/or posted to MessageBus under its own code, and the
	 * parser is then cleared. An unknown or absent action is ignored.
	 */
	public final void onOtoMessage(JSONObject json) {
		if (json == null) {
			Log.d(TAG, "oto receive but json is null");
		} else {
			String action = getAction(json);
			if (action.equals("applyOTO")) {
				final CallApplicantParser messagePaser = new CallApplicantParser();
				messagePaser.parse(json);
				final CallApplicantMessage message = messagePaser.getMessage();
				Log.d(TAG, "seeTuiSong onOTONotifyUserApplyReceive >>> "
						+ message);
				// Without a login token, the apply is neither shown nor posted, though the parser
				// is still cleared.
				if (UserManager.getInstance().getToken() == null) {
					Log.d(TAG, "oto apply come but token is null");
				} else {
					otoManager.showCall(message);
					MessageBus.getInstance().sendMessage(
							new AppMessage(7049, 0, null, message));
				}
				messagePaser.clear();
			} else if (action.equals("activeDenyOTO")) {
				final CallHangupParser messagePaser = new CallHangupParser();
				messagePaser.parse(json);
				final CallHangupMessage message = messagePaser.getMessage();
				Log.d(TAG, "seeTuiSong onOTONotifyActorRefuseReceive >>> "
						+ message);
				MessageBus.getInstance().sendMessage(
						new AppMessage(7051, 0, null, message));
				messagePaser.clear();
			} else if (action.equals("unactiveDenyOTO")) {
				final CallRejectParser messagePaser = new CallRejectParser();
				messagePaser.parse(json);
				final CallRejectMessage message = messagePaser.getMessage();
				Log.d(TAG, "seeTuiSong onOTONotifyActorPassReceive >>> "
						+ message);
				otoManager.closeDialog();
				MessageBus.getInstance().sendMessage(
						new AppMessage(7052, 0, null, message));
				messagePaser.clear();
			} else if (action.equals("offsetOTO")) {
				final CallCancelParser messagePaser = new CallCancelParser();
				messagePaser.parse(json);
				final CallCancelMessage message = messagePaser.getMessage();
				Log.d(TAG, "seeTuiSong onOTONotifyActorOffReceive >>> "
						+ message);
				// In the foreground the call manager shows an alert; otherwise a system
				// notification is posted. This action posts nothing to MessageBus.
				if (otoManager != null
						&& MeshowUtil.isAppInForeground(MeshowUtil
								.getApplication())) {
					otoManager.showAlert();
				} else {
					NotificationHelper.showNotification(
							MeshowUtil.getApplication(), message);
				}
				messagePaser.clear();
			} else if (action.equals("cancleOTO")) {
				final CallTimeoutParser messagePaser = new CallTimeoutParser();
				messagePaser.parse(json);
				final CallTimeoutMessage message = messagePaser.getMessage();
				Log.d(TAG, "seeTuiSong onOTONotifyUserCancelReceive >>> "
						+ message);
				otoManager.openDialog();
				MessageBus.getInstance().sendMessage(
						new AppMessage(7054, 0, null, message));
				messagePaser.clear();
			} else if (action.equals("agreeOTO")) {
				final CallApplyParser messagePaser = new CallApplyParser();
				messagePaser.parse(json);
				final CallApplyMessage message = messagePaser.getMessage();
				Log.d(TAG, "seeTuiSong onOTONotifyActorAgreeReceive >>> "
						+ message);
				MessageBus.getInstance()
						.sendMessage(
								new AppMessage(7050, 0, null, message));
				messagePaser.clear();
			}
		}
	}

	/**
	 * Returns an empty string when the key is absent or cannot be read, so callers can call equals
	 * on the result.
	 */
	private static String getAction(JSONObject json) {
		String action = "";
		try {
			if (json.has("action")) {
				action = json.getString("action");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return action;
	}

	public final CallManager getOtoManager() {
		return otoManager;
	}
}
