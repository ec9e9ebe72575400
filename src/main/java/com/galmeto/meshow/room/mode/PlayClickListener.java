/*
 * Click handler that stops the player only when it reports to this holder's callback, is not
 * preparing and is playing; otherwise the click does nothing.
 */
package com.galmeto.meshow.room.mode;

import android.view.View;

final class PlayClickListener implements View.OnClickListener {
	final DynamicItemHolder owner;

	PlayClickListener(DynamicItemHolder owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		if (owner.playerHandle != null
				&& owner.playerHandle.getListener() != null
				&& owner.playerHandle.getListener() == owner.playCallback) {
			if (!owner.playerHandle.isPreparing()) {
				if (owner.playerHandle.isPlaying()) {
					owner.playerHandle.stop();
				}
			}
		}
	}
}
