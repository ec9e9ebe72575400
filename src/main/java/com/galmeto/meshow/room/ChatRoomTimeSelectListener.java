package com.galmeto.meshow.room;

import android.view.View;

import com.galmeto.meshow.http.HttpManager;

/**
 * Handles a time picker selection. It reads the chosen time as a Long from the view's tag and,
 * when that is positive, sends a room-info update carrying only the time. Zero or a negative value
 * sends nothing.
 */
final class ChatRoomTimeSelectListener implements View.OnClickListener {

	final ChatRoomEditMenuClickListener parent;

	ChatRoomTimeSelectListener(ChatRoomEditMenuClickListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(View v) {
		Long time = (Long) v.getTag();
		if (time > 0) {
			HttpManager.getInstance().requestUpdateRoomInfo(null, null,
					time, 0, 0);
		}
	}
}
