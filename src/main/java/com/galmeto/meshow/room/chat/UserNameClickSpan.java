/*
 * Name span for UserNameChatItem: a click redraws, then passes the member's name, id and mystery
 * flag to the owner's listener.
 */
package com.galmeto.meshow.room.chat;

import android.view.View;

final class UserNameClickSpan extends ColoredClickSpan {
	final UserNameChatItem owner;
	final RoomMember user;

	UserNameClickSpan(UserNameChatItem owner, RoomMember user) {
		this.owner = owner;
		this.user = user;
	}

	@Override
	public final void onClick(View widget) {
		super.onClick(widget);
		// Read at click time, so a listener set after construction still receives clicks.
		if (owner.listener != null) {
			owner.listener.onNameClick(user.userName, user.userId,
					user.isMystery);
		}
	}
}
