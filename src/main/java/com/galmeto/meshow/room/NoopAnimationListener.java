/*
 * Animation listener whose callbacks all do nothing; RoomInfoPanel.hide attaches it to the
 * panel-content slide-out, so only the poster animation's end completes the hide.
 */
package com.galmeto.meshow.room;

import android.view.animation.Animation;

final class NoopAnimationListener implements Animation.AnimationListener {
	final RoomInfoPanel panel;

	NoopAnimationListener(RoomInfoPanel roomPanel) {
		super();
		this.panel = roomPanel;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}
}
