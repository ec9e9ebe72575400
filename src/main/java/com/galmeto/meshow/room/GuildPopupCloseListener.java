/*
 * Click listener for the guide overlay: it clears the room's isGuildShowing flag and schedules the
 * top bar and the anchor card to hide.
 */
package com.galmeto.meshow.room;

import android.view.View;

final class GuildPopupCloseListener implements View.OnClickListener {
	final RoomMessageHandler handler;

	GuildPopupCloseListener(RoomMessageHandler messageHandler) {
		handler = messageHandler;
	}

	@Override
	public final void onClick(View v) {
		handler.room.isGuildShowing = false;
		handler.room.roomTopBarManager.scheduleHide();
		handler.room.mAnchorInfoManager.delayHideCard();
	}
}
