package com.galmeto.meshow.room.chat;

import com.galmeto.meshow.roomchat.RoomChatState;
import com.galmeto.meshow.room.ChatRoom;
import com.galmeto.meshow.widget.ActionCallback;

final class ChatRefreshListener implements ActionCallback {

	final ChatHistoryView host;
	ChatRefreshListener(ChatHistoryView host) {
		this.host = host;
	}
	@Override
	public final void onAction() {
		// With a ChatRoom that has a message manager, loading goes to the helper's requestHistory(context);
		// otherwise the local list is refreshed through showHistory.
		if(host.context instanceof ChatRoom && ((ChatRoom)host.context). getMsgManger() != null) {
			RoomChatState.getInstance().getChatHelper().requestHistory(host.context);
		} else {
			host.showHistory();
		}
	}
}
