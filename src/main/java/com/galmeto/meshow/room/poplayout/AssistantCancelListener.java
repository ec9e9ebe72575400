/*
 * Relays a removal request from the assistant list to the host screen: when the pop layout's
 * context is a ChatRoom the uid goes to its cancelAssistant, otherwise the request is dropped.
 */
package com.galmeto.meshow.room.poplayout;

import com.galmeto.meshow.room.ChatRoom;
import com.galmeto.meshow.room.OnAssistantRemoveListener;

final class AssistantCancelListener implements OnAssistantRemoveListener {
	final AssistantPopLayout popLayout;

	AssistantCancelListener(AssistantPopLayout popLayout) {
		this.popLayout = popLayout;
	}

	@Override
	public final void removeAssistant(long uid) {
		if (this.popLayout.context instanceof ChatRoom) {
			ChatRoom chatRoom = (ChatRoom) this.popLayout.context;
			chatRoom.cancelAssistant(uid);
		}
	}
}
