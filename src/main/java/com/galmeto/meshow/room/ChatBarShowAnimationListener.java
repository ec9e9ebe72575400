package com.galmeto.meshow.room;

import android.view.View;
import android.view.animation.Animation;

/** The chat bar's show animation: the bar becomes visible at the end and the next animation may start. */
final class ChatBarShowAnimationListener implements Animation.AnimationListener {
	private final ChatRoom room;

	ChatBarShowAnimationListener(ChatRoom room) {
		this.room = room;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		room.mChatBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		room.mChatBar.setVisibility(View.VISIBLE);
		room.mbIsChatBarAniming = false;
	}
}
