/*
 * Play-button handler. When the player already reports to this holder's callback, it pauses,
 * resumes or starts playback, and ignores clicks while the player is preparing. Otherwise it takes
 * the player over for this holder's audio.
 */
package com.galmeto.meshow.room.mode;

import android.view.View;

final class PlayToggleListener implements View.OnClickListener {
	final DynamicItemHolder owner;

	PlayToggleListener(DynamicItemHolder owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		if (owner.playerHandle != null) {
			if (owner.playerHandle.getListener() != null
					&& owner.playerHandle.getListener() == owner.playCallback) {
				if (!owner.playerHandle.isPreparing()) {
					if (owner.playerHandle.isPlaying()) {
						owner.playerHandle.togglePause();
					} else if(owner.playerHandle.isPaused()){
						owner.playerHandle.togglePause();
					}else {
						owner.playerHandle.play();
					}
				}
			} else {
				if (owner.playerHandle.isPlaying()) {
					owner.playerHandle.stop();
				}
				// A player still preparing for another holder tells that holder's callback to
				// reset its views before the listener is replaced.
				if (owner.playerHandle.isPreparing()
						&& owner.playerHandle.getListener() != null) {
					owner.playerHandle.getListener().onReset();
				}
				owner.playerHandle.setListener(owner.playCallback);
				owner.playerHandle.setDataSource(owner.currentItem.getMediaPath()
						+ owner.currentItem.getMediaUrl());
				owner.playerHandle.play();
			}
		}
	}
}
