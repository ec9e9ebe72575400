/*
 * Chat line telling whether a member is online. The constructor stores the given RoomMember as
 * sender and picks the online or offline notice string, and toMessage carries the same flag in a
 * ChatFlagItem. Its image-load callbacks only log.
 */
package com.galmeto.meshow.room.chat;

import com.galmeto.meshow.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.galmeto.meshow.chat.model.ChatFlagItem;
import com.galmeto.meshow.chat.model.ChatItem;
import com.galmeto.meshow.util.LogUtil;

public class GoldChatItem extends BaseChatMessage implements ImageLoadListener {
	private static final String TAG = GoldChatItem.class.getSimpleName();
	private static final int goldColor = Color.parseColor("#FFC240");

	public GoldChatItem(Context context, boolean isOnline, RoomMember receiver) {
		super(context);

		// The member passed as receiver becomes the sender here; the receiver field is not set in
		// this class.
		this.sender = receiver.toChatUser();

		this.isOnline = isOnline;
		if (isOnline)
			content.append(context.getString(R.string.goldOnlineNotice));
		else
			content.append(context.getString(R.string.goldOfflineNotice));
	}

	@Override
	public final void setListener(NameClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Set in the constructor and copied to the message in toMessage.
	 */
	private boolean isOnline;

	@Override
	public final void onLoadComplete(Bitmap bm) {
		LogUtil.logVerbose(TAG, "onDownlodComplete " + bm);
	}

	@Override
	public final void onLoadError() {
		LogUtil.logError(TAG, "onDownlodError -1");
	}

	@Override
	public final void setTime(long time) {
		// toMessage uses this value as the message id.
		this.timestamp = time;
	}

	@Override
	public final ChatItem toMessage() {
		ChatFlagItem message = new ChatFlagItem();
		message.setConversation(this.sender);
		message.setTarget(this.receiver);
		message.setKey(this.senderKey);
		message.setStatus(2);
		message.setMsgId(this.timestamp);
		message.setOnline(this.isOnline);
		return message;
	}
}
