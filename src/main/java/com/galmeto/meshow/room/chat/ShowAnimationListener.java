package com.galmeto.meshow.room.chat;

import android.view.animation.Animation;

final class ShowAnimationListener implements Animation.AnimationListener {

	final ChatHistoryView host;

	ShowAnimationListener(ChatHistoryView host){
		this.host = host;
	}

	@Override
	public final void onAnimationStart(Animation anim) {
		// The animating flag blocks any other show or hide animation from starting on the button
		// while this one runs.
		host.animating = true;
	}

	@Override
	public final void onAnimationRepeat(Animation anim) {
	}

	@Override
	public final void onAnimationEnd(Animation anim) {
		host.animating = false;
	}
}
