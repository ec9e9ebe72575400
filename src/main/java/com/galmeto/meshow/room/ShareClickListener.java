/*
 * Opens the assistant popup over the panel when the assistant entry is tapped; the panel context
 * must be an Activity.
 */
package com.galmeto.meshow.room;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import com.galmeto.meshow.util.MeshowUtil;

final class ShareClickListener implements View.OnClickListener {
	final RoomInfoPanel panel;

	ShareClickListener(RoomInfoPanel roomPanel) {
		super();
		this.panel = roomPanel;
	}

	@Override
	public void onClick(View v) {
		AssistantPopupWindow popupWindow = new AssistantPopupWindow(
				((Activity) panel.context));
		// Clipping is turned off, and the window is shown with FILL gravity at a y offset equal to
		// the visible top that MeshowUtil.getVisibleTop returns for the activity.
		popupWindow.setClippingEnabled(false);
		popupWindow.update();
		popupWindow.showAtLocation(panel.rootView,
				Gravity.FILL, 0,
				MeshowUtil.getVisibleTop((Activity) panel.context));
	}
}
