/*
 * Plain system chat line whose content is the given message; toMessage stores it as a
 * ChatSystemItem, and name clicks are ignored.
 */
package com.galmeto.meshow.room.chat;

import android.content.Context;
import android.graphics.Color;

import com.galmeto.meshow.chat.model.ChatItem;
import com.galmeto.meshow.chat.model.ChatSystemItem;

public final class TextChatItem extends BaseChatMessage {
	public static final int coralColor = Color.parseColor("#f17965");

	public TextChatItem(Context context, CharSequence message) {
		super(context);

		this.content.append(message);
	}

	@Override
	public final void setListener(NameClickListener listener) {
	}
	
	@Override
	public final ChatItem toMessage() {
		ChatSystemItem message = new ChatSystemItem();
		message.setConversation(this.sender);
		message.setTarget(this.receiver);
		message.setKey(this.senderKey);
		message.setStatus(2);
		message.setMsgId(this.timestamp);
		// toString keeps the characters but drops any spans the message carried.
		message.setText(this.content.toString());
		return message;
	}
}
