package com.galmeto.meshow.room.chat;

import android.view.View;

final class ToggleClickListener implements View.OnClickListener {
	final ChatHistoryView host;
	ToggleClickListener(ChatHistoryView host){
		this.host = host;
	}
	@Override
	public final void onClick(View view) {
		// Scrolling comes first; hiding the button then resets the unread count.
		host.scrollToBottomIfNeeded();
		if (host.unreadButton.getVisibility() == View.VISIBLE) {
			host.hideUnreadButton();
		}
	}
}
