/*
 * Hides the chat bar's root view once an animation finishes, so an exit animation plays fully
 * before the bar leaves the layout.
 */
package com.galmeto.meshow.room;

import android.view.View;
import android.view.animation.Animation;

final class ChatRoomAnimationEndListener implements
		Animation.AnimationListener {
	
	final ChatBarHandler parent;

	ChatRoomAnimationEndListener(ChatBarHandler parent){
		this.parent = parent;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// GONE also frees the space the bar took in its parent.
		parent.holder.root.setVisibility(View.GONE);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}
}
