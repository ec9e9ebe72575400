package com.galmeto.meshow.room.poplayout;

import android.view.View;

/**
 * isAdmin is the target's admin state captured when the menu was built.
 */
final class MemberMenuActionClickListener implements View.OnClickListener {
	final MemberMenuPopLayout popLayout;
    final boolean isAdmin;

	MemberMenuActionClickListener(MemberMenuPopLayout popLayout, boolean isAdmin) {
		this.popLayout = popLayout;
        this.isAdmin = isAdmin;
	}

	@Override
	public final void onClick(View v) {
		if (this.popLayout.actionListener != null) {
            // Reports menu id 7 when isAdmin is true and 6 otherwise.
            if(isAdmin) {
                this.popLayout.actionListener.onMenuAction(7, this.popLayout.userId, this.popLayout.userName, this.popLayout.isSpeaker);
            } else {
                this.popLayout.actionListener.onMenuAction(6, this.popLayout.userId, this.popLayout.userName, this.popLayout.isSpeaker);
            }
		}
	}
}
