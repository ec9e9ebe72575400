/*
 * Toggles follow state for the user shown in a list row. The clicked view's tag must be a
 * RoomNode, and UserManager's isFollowed decides whether cancelFollow or gotoFollow runs.
 */
package com.galmeto.meshow.main;

import android.view.View;
import android.widget.TextView;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.model.RoomNode;

final class FollowClickListener implements View.OnClickListener {
	
	final FansOrFollows fansOrFollows;
	
	FollowClickListener(FansOrFollows fansOrFollows) {
		this.fansOrFollows = fansOrFollows;
	}

	@Override
	public final void onClick(View view) {
		Object tag = view.getTag();
		if (tag != null) {
			// A non-TextView leaves the screen's previous mClickedTextView in place.
			if (view instanceof TextView) {
				this.fansOrFollows.mClickedTextView = (TextView) view;
			}

			if (tag instanceof RoomNode) {
				long userId = ((RoomNode) tag).getUserId();
				if (UserManager.getInstance().isFollowed(userId)) {
					this.fansOrFollows.cancelFollow(userId);
				} else {
					this.fansOrFollows.gotoFollow(userId);
				}
			}
		}
	}
}
