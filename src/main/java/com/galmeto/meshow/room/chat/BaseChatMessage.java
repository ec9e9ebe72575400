package com.galmeto.meshow.room.chat;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.galmeto.meshow.chat.model.ChatItem;
import com.galmeto.meshow.chat.model.Conversation;
import com.galmeto.xmpp.parser.MessageParser;

/**
 * A chat entry whose id is its timestamp and whose equality is decided by a key compared with
 * ChatItem keys.
 */
public abstract class BaseChatMessage implements ChatEntry {

	/** The time stamp */
	protected long timestamp;
	
	/** The sender key. */
	protected String senderKey;
	
	/** The content. */
	protected SpannableStringBuilder content;
	
	/** The listener. */
	protected NameClickListener listener;
	
	/** The sender. */
	protected Conversation sender;
	
	/** The receiver. */
	protected Conversation receiver;

	/** The context. */
	private Context context;
	
	/**
	 * Instantiates a new base chat message.
	 *
	 * @param context the context
	 */
	public BaseChatMessage(Context context) {
		this.content = new SpannableStringBuilder();
		this.context = context;

		// Each instance gets a freshly generated key, and equals relies on that key.
		this.senderKey = MessageParser.generateId();
	}

	/**
	 * Gets the context.
	 *
	 * @return the context
	 */
	public final Context getContext() {
		return context;
	}

	@Override
	/**
	 * Sets the listener.
	 *
	 * @param listener the new listener
	 */
	public void setListener(NameClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Sets the sender.
	 *
	 * @param sender the new sender
	 */
	public final void setSender(Conversation sender) {
		this.sender = sender;
	}

	/**
	 * Sets the receiver.
	 *
	 * @param receiver the new receiver
	 */
	public final void setReceiver(Conversation receiver) {
		this.receiver = receiver;
	}

	@Override
	/**
	 * Sets the time.
	 *
	 * @param timestamp the new time
	 */
	public void setTime(long timestamp) {
		this.timestamp = timestamp;
	}

	@Override
	/**
	 * Gets the id.
	 *
	 * @return the id
	 */
	public final long getId() {
		// The id is the timestamp, so it is 0 until setTime runs, and entries given the same time
		// share an id.
		return timestamp;
	}

	@Override
	/**
	 * Equals.
	 *
	 * @param obj the obj
	 * @return true, if successful
	 */
	public boolean equals(Object obj) {
		boolean ret = false;
		// Only a ChatItem whose getKey() equals senderKey matches; null and every other type give
		// false.
		if (senderKey != null && obj instanceof ChatItem) {
			ret = senderKey.equals(((ChatItem)obj).getKey());
		}
		return ret;
	}
}
