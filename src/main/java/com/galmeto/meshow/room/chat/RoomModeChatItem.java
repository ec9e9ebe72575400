/*
 * Chat line explaining the room's current mode, read from the hosting ChatRoom. Mode 1 shows a
 * member-mode tip whose last six characters are coloured and act as a share link. Mode 2 shows an
 * admin-mode tip naming the actor or user from RoomChatState. Other modes leave the content empty.
 * Name clicks are ignored, and toMessage emits a bare ChatPlaceholderItem.
 */
package com.galmeto.meshow.room.chat;

import com.galmeto.meshow.R;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;

import com.galmeto.meshow.roomchat.RoomChatState;
import com.galmeto.meshow.chat.model.ChatItem;
import com.galmeto.meshow.chat.model.ChatPlaceholderItem;
import com.galmeto.meshow.room.ChatRoom;
import com.galmeto.meshow.room.chat.txt2html.UrlListener;
import com.galmeto.meshow.util.ResourceStrings;

public final class RoomModeChatItem extends BaseChatMessage {

	public static final int whiteColor = Color.parseColor("#FFFFFF");
	public static final int orangeRedColor = Color.parseColor("#FF6934");

	public RoomModeChatItem(Context context, UrlListener linkListener) {
		super(context);
		// Outside a ChatRoom the item keeps empty content.
		if (null == context || !(context instanceof ChatRoom)) {
			return;
		}
		switch (((ChatRoom) context).getRoomMode()) {
		case 1: {
			if (((ChatRoom) getContext()).isActor()) {
				String ms = ResourceStrings.getString(R.string.memberModeActorTip);
				content.append(ms);
			} else {
				String ms = ResourceStrings.getString(R.string.memberModeUserTip);
				content.append(ms);
			}

			// The tip must be at least six characters long, or the negative end index throws. For
			// a 20-character tip, characters 0-14 are white and 14-20 get the orange-red colour
			// plus the ShareLinkSpan.
			content.setSpan(new ForegroundColorSpan(whiteColor), 0,
					content.length() - 6,
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			content.setSpan(new ForegroundColorSpan(orangeRedColor),
					content.length() - 6, content.length(),
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			// Clicks on the last six characters reach linkListener through ShareLinkSpan.
			content.setSpan(new ShareLinkSpan(this, linkListener),
					content.length() - 6, content.length(),
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);// 分享链接

			break;
		}
		case 2:
			String aim;
			// Actors see the actor name and others see the user name, each inserted into its own
			// format string.
			if (((ChatRoom) getContext()).isActor()) {
				aim = RoomChatState.getInstance().getActorName();
				content.append(ResourceStrings.getString(R.string.adminModeActorTip, aim));
			} else {
				aim = RoomChatState.getInstance().getUserName();
				content.append(ResourceStrings.getString(R.string.adminModeUserTip, aim));
			}
			break;
		default:
			break;
		}
	}

	@Override
	public final void setListener(NameClickListener listener) {
	}
	
	@Override
	public final ChatItem toMessage() {
		ChatPlaceholderItem message = new ChatPlaceholderItem();
		message.setConversation(this.sender);
		message.setTarget(this.receiver);
		message.setKey(this.senderKey);
		message.setStatus(2);
		message.setMsgId(this.timestamp);
		return message;
	}
}
