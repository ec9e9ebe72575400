/*
 * Completes the panel hide sequence: when the poster slide-out animation ends, the panel's root
 * view is set GONE and the PanelListener, if one is set, is told the panel is hidden.
 */
package com.galmeto.meshow.room;

import android.view.View;
import android.view.animation.Animation;

final class HideEndAnimationListener implements Animation.AnimationListener {
	final RoomInfoPanel panel;

	HideEndAnimationListener(RoomInfoPanel roomPanel) {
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
		panel.rootView.setVisibility(View.GONE);
		if (panel.listener != null) {
			panel.listener.onPanelHidden();
		}
	}
}
