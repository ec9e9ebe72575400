package com.galmeto.meshow.room.chat;

import android.view.ViewTreeObserver;

import com.galmeto.meshow.roomchat.RoomChatState;

final class ScrollToLatestOnDraw implements
		ViewTreeObserver.OnPreDrawListener {

	final HistoryHandler handler;
	ScrollToLatestOnDraw(HistoryHandler handler){
		this.handler = handler;
	}
	@Override
	public final boolean onPreDraw() {
		// One-shot: it removes itself before acting.
		handler.host.listView.getViewTreeObserver()
				.removeOnPreDrawListener(this);
		// The target row is whatever the chat helper's getLastIndex() returns; returning false redraws at
		// that row.
		handler.host.listView.setSelection(RoomChatState.getInstance().getChatHelper().getLastIndex());
		return false;
	}
}
