/*
 * Play/pause toggle that is ignored while the state is BUFFERING or ERROR; otherwise it starts the
 * player if it is not playing and pauses it if it is.
 */
package com.galmeto.meshow.main.mynamecard;

import android.view.View;

final class PlayPauseListener implements View.OnClickListener {
	final UserVideoPlayActivity activity;

	PlayPauseListener(UserVideoPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		if ((this.activity.state != PlayerState.BUFFERING)
				&& (this.activity.state != PlayerState.ERROR)) {
			if (!this.activity.player.isPlaying()) {
				this.activity.player.play();
				return;
			}
			this.activity.player.pause();
		}
	}
}
