/*
 * Drives a user card on this handler's thread: message 1 shows the root with its menu hidden and
 * slides it in, 2 slides it out only while shown, and 3 refreshes the user info.
 */
package com.galmeto.meshow.room;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.galmeto.meshow.UserManager;

final class ChatBarHandler extends Handler {
	final RoomUserCard holder;
	
	ChatBarHandler(RoomUserCard dialogHolder) {
		super();
		holder = dialogHolder;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			holder.root.setVisibility(View.VISIBLE);
			holder.menuLayout.setVisibility(View.GONE);
			holder.root.startAnimation(holder.slideInAnimation);
			break;	
		case 2:
			if (holder.root.isShown()) {
				// The menu is made visible before sliding out only when the card's user is neither
				// the signed-in user nor a special user.
				if (holder.userId != UserManager.getInstance().getUserId()&& !UserManager.getInstance().isSpecialUser(holder.userId)) {
						holder.menuLayout.setVisibility(View.VISIBLE);
				}
				holder.root.startAnimation(holder.slideOutAnimation);
				// The end listener, given this handler, is attached after the slide-out has
				// already started.
				holder.slideOutAnimation
						.setAnimationListener(new ChatRoomAnimationEndListener(
								ChatBarHandler.this));

			}
			break;
		case 3:
			RoomUserCard.refreshUserInfo(holder);
			break;
		default:
			break;
		}
	}
}
