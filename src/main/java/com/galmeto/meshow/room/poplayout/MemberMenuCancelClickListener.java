/*
 * Reports menu id -1 with the popup's user id, name and speaker flag when an action listener is
 * set; nothing is dismissed here.
 */
package com.galmeto.meshow.room.poplayout;

import android.view.View;

final class MemberMenuCancelClickListener implements View.OnClickListener {
	final MemberMenuPopLayout popLayout;

	MemberMenuCancelClickListener(MemberMenuPopLayout popLayout) {
		this.popLayout = popLayout;
	}

	@Override
	public final void onClick(View v) {
		if (this.popLayout.actionListener != null) {
			this.popLayout.actionListener.onMenuAction(-1, this.popLayout.userId, this.popLayout.userName,
					this.popLayout.isSpeaker);
		}
	}
}
