/*
 * Click handler that the RoomInfoPanel constructor puts on the setting entry; like
 * OpenSettingListener, it opens ChannelSetting with isStart set to false and expects no result.
 */
package com.galmeto.meshow.room;

import android.content.Intent;
import android.view.View;

final class OpenSettingNoResultListener implements View.OnClickListener {
	final RoomInfoPanel panel;

	OpenSettingNoResultListener(RoomInfoPanel roomPanel) {
		super();
		this.panel = roomPanel;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(panel.context,ChannelSetting.class);
		intent.putExtra("isStart", false);
		panel.context.startActivity(intent);
	}
}
