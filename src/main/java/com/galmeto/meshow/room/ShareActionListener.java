/*
 * Share callback given to the panel's ShareLayout; onShareSelected ignores the chosen item, so
 * picking a share target causes no panel action.
 */
package com.galmeto.meshow.room;

import android.view.View;

import com.galmeto.meshow.widget.ShareActionCallback;

final class ShareActionListener implements ShareActionCallback {
	final RoomInfoPanel panel;

	ShareActionListener(RoomInfoPanel roomPanel) {
		super();
		this.panel = roomPanel;
	}

	@Override
	public void onShareSelected(View item) {

	}
}
