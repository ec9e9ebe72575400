/*
 * Pauses the video activity's player on every click, whatever the current state.
 */
package com.galmeto.meshow.main.mynamecard;

import android.view.View;

final class PlayClickListener implements View.OnClickListener {
	final UserVideoPlayActivity activity;

	PlayClickListener(UserVideoPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.player.pause();
	}
}
