/*
 * Toggles following of the card's user. Visitors and users without a token are sent to the login
 * screen instead. Otherwise the current follow state picks either an unfollow or a follow request.
 * The returned task, when not null, is registered with the card's task manager, and the progress
 * dialog is shown with a matching message.
 */
package com.galmeto.meshow.main;

import android.text.TextUtils;
import android.view.View;

import com.galmeto.talk.R;
import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.http.HttpManager;

final class NameCardFollowClickListener implements View.OnClickListener {
	final NameCard card;

	NameCardFollowClickListener(NameCard name_card) {
		card = name_card;
	}

	@Override
	public final void onClick(View v) {
		// TextUtils.isEmpty also treats a null token as empty, so a missing token leads to login
		// too.
		if (UserManager.getInstance().isVisitor()
				|| TextUtils.isEmpty(UserManager.getInstance().getToken())) {
			card.startLoginActivityForResult();
		} else {
			ServerTask task;
			if (UserManager.getInstance().isFollowing(card.userId)) {
				task = HttpManager.getInstance().requestUnfollow(
						card.userId);
				if (task != null)
					card.taskManager.addCallback(task);
				card.mProgressDialog.setMessage(card
						.getString(R.string.kk_unfollowing));
			} else {
				card.mProgressDialog.setMessage(card
						.getString(R.string.kk_following));
				task = HttpManager.getInstance().requestFollow(card.userId);
				if (task != null)
					card.taskManager.addCallback(task);
			}
			card.mProgressDialog.show();
		}
	}

}
