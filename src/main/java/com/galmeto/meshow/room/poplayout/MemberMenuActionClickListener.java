package com.galmeto.meshow.room.poplayout;

import android.view.View;

/**
 * The flag is the target's admin state captured when the menu was built.
 */
final class MemberMenuActionClickListener implements View.OnClickListener {
	final MemberMenuPopLayout popLayout;
    final boolean flag;

	MemberMenuActionClickListener(MemberMenuPopLayout popLayout, boolean flag) {
		this.popLayout = popLayout;
        this.flag = flag;
	}

	@Override
	public final void onClick(View v) {
		if (this.popLayout.actionListener != null) {
            // Reports menu id 7 when the flag is true and 6 otherwise.
            if(flag) {
                this.popLayout.actionListener.onMenuAction(7, this.popLayout.userId, this.popLayout.userName, this.popLayout.isSpeaker);
            } else {
                this.popLayout.actionListener.onMenuAction(6, this.popLayout.userId, this.popLayout.userName, this.popLayout.isSpeaker);
            }
		}
	}
}
