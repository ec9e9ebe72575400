/*
 * On a successful result, opens the UserNameCard activity for the stored user id, flagged as
 * opened from inside a room, and records a name card event.
 */
package com.galmeto.meshow.room;

import android.content.Intent;

import com.galmeto.meshow.main.mynamecard.UserNameCard;
import com.galmeto.meshow.room.mode.ResultCallback;
import com.galmeto.meshow.util.StatHelper;

final class UserCardListener implements ResultCallback {
	final ChatRoom room;
	final long userId;
	
	UserCardListener(ChatRoom room, long userId) {
		this.room = room;
		this.userId = userId;
	}

	@Override
	public void onResult(boolean success) {
		if(success){
			// Video chat is paused before the name card activity starts; a failed result leaves
			// everything as it was.
			room.roomVideoChatLayout.setPaused(true);
			Intent showNameCard = new Intent(room, UserNameCard.class);
			showNameCard.putExtra("isRoomIn", true);
			showNameCard.putExtra("userId", userId);
			room.startActivity(showNameCard);

			StatHelper.reportEvent(StatHelper.CATEGORY_ROOM, StatHelper.EVENT_SHOW_NAME_CARD);
		}
	}
}
