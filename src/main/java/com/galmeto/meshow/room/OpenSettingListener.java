/*
 * Click handler that opens ChannelSetting with isStart set to false and expects no result;
 * RoomInfoPanel.restoreSettingEntry installs it on the setting entry.
 */
package com.galmeto.meshow.room;

import android.content.Intent;
import android.view.View;

final class OpenSettingListener implements View.OnClickListener {
	final RoomInfoPanel panel;

	OpenSettingListener(RoomInfoPanel roomPanel) {
		this.panel = roomPanel;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(panel.context,ChannelSetting.class);
		intent.putExtra("isStart", false);
		panel.context.startActivity(intent);
	}
}
