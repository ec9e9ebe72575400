/*
 * Click handler on the start-live button that opens ChannelSetting with isStart set to true and
 * expects a result under ChatRoom.REQUEST_CODE_START_LIVE.
 */
package com.galmeto.meshow.room;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class OpenSettingForResultListener implements View.OnClickListener {
	final RoomInfoPanel panel;

	OpenSettingForResultListener(RoomInfoPanel roomPanel) {
		super();
		this.panel = roomPanel;
	}

	/**
	 * The context must be an Activity, or the cast in this method throws ClassCastException.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(panel.context,ChannelSetting.class);
		intent.putExtra("isStart", true);
		((Activity)	panel.context).startActivityForResult(intent, ChatRoom.REQUEST_CODE_START_LIVE);
	}
}
