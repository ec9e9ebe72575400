/*
 * Writes every checked-state change of its switch straight into UserManager's first room-animation
 * setting, with no network call or confirmation step.
 */
package com.galmeto.meshow.main.more;

import android.widget.CompoundButton;

import com.galmeto.meshow.UserManager;

final class RoomAnimationFirstToggleListener implements CompoundButton.OnCheckedChangeListener {
	final RoomAnimationSet activity;

	RoomAnimationFirstToggleListener(RoomAnimationSet activity) {this.activity = activity;}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		UserManager.getInstance().setFirstRoomAnimationEnabled(isChecked);
	}
}
