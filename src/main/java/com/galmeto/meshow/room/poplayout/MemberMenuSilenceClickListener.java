/*
 * When clicked, takes the pop layout's current action listener, user id, user name and speaker
 * flag and passes them on with 3; without a listener the click does nothing.
 */
package com.galmeto.meshow.room.poplayout;

import android.view.View;

/**
 * Reports menu id 3 for the target member.
 */
final class MemberMenuSilenceClickListener implements View.OnClickListener {
	final MemberMenuPopLayout popLayout;

	MemberMenuSilenceClickListener(MemberMenuPopLayout popLayout) {
		this.popLayout = popLayout;
	}

	@Override
	public final void onClick(View v) {
		if (this.popLayout.actionListener != null) {
			this.popLayout.actionListener.onMenuAction(3, this.popLayout.userId, this.popLayout.userName,
					this.popLayout.isSpeaker);
		}
	}

}
