/*
 * Opens the share popup from the share entry. It builds a SharePopLayout from the current profile,
 * the literal 4 and the panel's sourceInfo, wires its close button, and shows it at the bottom
 * through the ChatRoom's room popper.
 */
package com.galmeto.meshow.room;

import android.view.Gravity;
import android.view.View;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.room.poplayout.SharePopLayout;

final class ShowPopupListener implements View.OnClickListener {
	final RoomInfoPanel panel;

	ShowPopupListener(RoomInfoPanel roomPanel) {
		super();
		this.panel = roomPanel;
	}

	@Override
	public void onClick(View v) {
		// Does nothing unless the context is a ChatRoom, which is the class that provides the room
		// popper.
		if (panel.context instanceof ChatRoom) {
			SharePopLayout shareLayout = new SharePopLayout(panel.context,
					UserManager.getInstance().getProfile(),4,panel.sourceInfo);
			shareLayout.setClickListener(new RoomPopCloseClickListener(this));
			((ChatRoom) panel.context).getmRoomPoper().showLayout(shareLayout);
			((ChatRoom) panel.context).getmRoomPoper().showAtGravity(Gravity.BOTTOM);
		}
	}

}
