/*
 * Close button of the share popup built by ShowPopupListener; it reaches the ChatRoom through the
 * parent's panel context and dismisses its room popper.
 */
package com.galmeto.meshow.room;

import android.view.View;

final class RoomPopCloseClickListener implements
		View.OnClickListener {
	final ShowPopupListener parent;

	RoomPopCloseClickListener(ShowPopupListener showPopupListener) {
		super();
		this.parent = showPopupListener;
	}

	@Override
	public void onClick(View v) {
		((ChatRoom) parent.panel.context).getmRoomPoper().dismiss();
	}
}
