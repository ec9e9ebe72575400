package com.galmeto.meshow.room;

import android.view.View;
import android.view.animation.Animation;

/** The chat bar's hide animation: the bar becomes gone at the end and the next animation may start. */
final class ChatBarHideAnimationListener implements Animation.AnimationListener {
	private final ChatRoom room;

	ChatBarHideAnimationListener(ChatRoom room) {
		this.room = room;
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		room.mChatBar.setVisibility(View.GONE);
		room.mbIsChatBarAniming = false;
	}
}
