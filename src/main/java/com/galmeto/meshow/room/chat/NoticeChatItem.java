/*
 * Chat line for a public or private notice posted by an operator. The displayed content joins a
 * prefix, the operator's name, a content prefix and the notice text. The plain text is kept apart
 * in content2, so toMessage can store it without the prefixes.
 */
package com.galmeto.meshow.room.chat;

import com.galmeto.meshow.R;

import android.content.Context;
import android.graphics.Color;

import com.galmeto.meshow.chat.model.ChatBannerItem;
import com.galmeto.meshow.chat.model.ChatItem;

public class NoticeChatItem extends BaseChatMessage {
	private static final String TAG = NoticeChatItem.class.getSimpleName();
	public static final int HIGHLIGHT_COLOR = Color.parseColor("#ff9900");

	private boolean isPrivate = false;
	private String content2;

	public NoticeChatItem(Context context, RoomMember theOperator,
			CharSequence text, boolean isPrivate) {
		super(context);

		this.sender = theOperator.toChatUser();
		// A null text throws here; toString drops any spans from the stored copy.
		content2 = text.toString();
		this.isPrivate = isPrivate;
		if (isPrivate)
			content.append(context.getString(R.string.noticePrivatePrefix));
		else
			content.append(context.getString(R.string.noticePublicPrefix));
		// noticeOperatorFormat takes the operator's userName as its argument.
		content.append(getContext().getString(R.string.noticeOperatorFormat,
				theOperator.userName));
		content.append(context.getString(R.string.noticeContentPrefix));
		content.append(text);

	}
	
	@Override
	public final ChatItem toMessage() {
		ChatBannerItem message = new ChatBannerItem();
		message.setConversation(this.sender);
		message.setTarget(this.receiver);
		message.setKey(this.senderKey);
		message.setStatus(2);
		message.setMsgId(this.timestamp);
		message.setText(this.content2);
		message.setPrivate(this.isPrivate);
		return message;
	}
}
