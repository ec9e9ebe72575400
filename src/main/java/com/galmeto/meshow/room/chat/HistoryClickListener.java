package com.galmeto.meshow.room.chat;

import android.view.View;

import com.galmeto.meshow.chat.model.ChatItem;
import com.galmeto.meshow.chat.model.Conversation;

final class HistoryClickListener implements View.OnClickListener {
	final ChatHistoryView host;
	HistoryClickListener(ChatHistoryView host) {
		this.host = host;
	}
	@Override
	public final void onClick(View view) {
		Object tag = view.getTag();
		// Only ChatItem tags are handled; a null tag fails instanceof as well.
		if (tag != null && tag instanceof ChatItem) {
			ChatItem item = (ChatItem) tag;
			// Nothing happens without a listener or a conversation; otherwise onNameClick receives
			// the conversation's name, user id and mystery flag.
			if (host.listener != null) {
				Conversation con = item.getConversation();
				if (con != null) {
					host.listener.onNameClick(con.getName(), con.getUserId(), con.isMystery());
				}
			}
		}
	}
}
