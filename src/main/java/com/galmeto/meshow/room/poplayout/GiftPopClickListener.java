package com.galmeto.meshow.room.poplayout;

import com.galmeto.meshow.R;

import android.view.View;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.room.gift.Gift;
import com.galmeto.meshow.util.MeshowUtil;

/**
 * Reads the tapped Gift from the view tag and hands it to the send listener with the current chat
 * user.
 */
final class GiftPopClickListener implements View.OnClickListener {
	final GiftPopLayout popLayout;

	GiftPopClickListener(GiftPopLayout popLayout) {
		this.popLayout = popLayout;
	}

	@Override
	public final void onClick(View v) {
		Gift gift = (Gift) v.getTag();
		// With no chat user, userId is 0, which takes the no-target branch below.
		long userId = this.popLayout.chatUser != null ? this.popLayout.chatUser.userId : 0l;
		// When logged out, the gift is passed on without a null check, but only if a chat user is
		// set.
		if (!UserManager.getInstance().isLoggedIn()) {
			if (this.popLayout.sendListener != null) {
				if (this.popLayout.chatUser != null) {
					this.popLayout.sendListener.onGiftSend(gift, this.popLayout.chatUser, this.popLayout.tabType);
				}
			}
		} else {
			// When logged in, a missing or non-positive target shows a toast and nothing is sent.
			if (userId <= 0l) {
				MeshowUtil.showToast(this.popLayout.context, R.string.gift_no_target_user);
				return;
			} else if (gift != null) {
				if (this.popLayout.sendListener != null) {
					if (this.popLayout.chatUser != null) {
						this.popLayout.sendListener.onGiftSend(gift, this.popLayout.chatUser, this.popLayout.tabType);
					}
				}
			} else {
				MeshowUtil.showToast(this.popLayout.context, R.string.gift_not_selected);
			}
		}

	}
}
