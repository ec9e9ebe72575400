/*
 * Hides the room's toast text only when the fade-out animation ends, so the text stays visible
 * while it animates. Start and repeat events are ignored.
 */
package com.galmeto.meshow.room.chat.one;

import android.view.View;
import android.view.animation.Animation;

final class ToastHideListener implements Animation.AnimationListener {

	final OTOChatRoomHandler handler;

	ToastHideListener(OTOChatRoomHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void onAnimationStart(Animation animation) {

	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		handler.room.toastText.setVisibility(View.GONE);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {

	}

}
