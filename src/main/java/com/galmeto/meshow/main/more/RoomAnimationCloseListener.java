/*
 * Ends the RoomAnimationSet screen on click by calling finish, with no save or prompt.
 */
package com.galmeto.meshow.main.more;

import android.view.View;

final class RoomAnimationCloseListener implements View.OnClickListener {
	final RoomAnimationSet activity;

	RoomAnimationCloseListener(RoomAnimationSet activity) {this.activity = activity;}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
