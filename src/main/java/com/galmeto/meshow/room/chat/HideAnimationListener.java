package com.galmeto.meshow.room.chat;

import android.view.animation.Animation;

final class HideAnimationListener implements
		Animation.AnimationListener {
	final ChatHistoryView host;

	HideAnimationListener(ChatHistoryView host){
		this.host = host;
	}

	@Override
	public final void onAnimationStart(Animation anim) {
		host.animating = true;
	}

	@Override
	public final void onAnimationRepeat(Animation anim) {
	}

	@Override
	public final void onAnimationEnd(Animation anim) {
		// The flag is cleared so the button can animate again.
		host.animating = false;
		// The text is reset only after the hide animation ends, so it does not change while
		// visible.
		host.unreadButton.setText("0");
	}
}
