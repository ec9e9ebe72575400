/*
 * Toggles the play button on a tap. Taps are ignored while the state is BUFFERING, COMPLETED,
 * PREPARING or ERROR; otherwise a visible button is hidden and a gone or invisible one is shown.
 */
package com.galmeto.meshow.main.mynamecard;

import android.view.View;

final class PlayBtnToggleListener implements View.OnClickListener {
	final UserVideoPlayActivity activity;

	PlayBtnToggleListener(UserVideoPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		if ((this.activity.state == PlayerState.BUFFERING)
				|| (this.activity.state == PlayerState.COMPLETED)
				|| (this.activity.state == PlayerState.PREPARING)
				|| (this.activity.state == PlayerState.ERROR)) {
			return;
		}
		if (this.activity.playbtn.getVisibility() == View.VISIBLE) {
			this.activity.playbtn.setVisibility(View.GONE);
			return;
		}
		this.activity.playbtn.setVisibility(View.VISIBLE);
	}
}
