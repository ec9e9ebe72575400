/*
 * Starts RoomAnimationSet on every click, with no network or guest check and no extras added to
 * the intent.
 */
package com.galmeto.meshow.main.more;

import android.content.Intent;
import android.view.View;

final class SettingRoomAnimationClickListener implements View.OnClickListener {
	final SettingActivity activity;

	SettingRoomAnimationClickListener(SettingActivity activity) {this.activity = activity;}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity, RoomAnimationSet.class);
		activity.startActivity(intent);
	}
}
