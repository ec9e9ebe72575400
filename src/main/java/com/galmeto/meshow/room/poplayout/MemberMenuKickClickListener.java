/*
 * Reports menu id 4 with the popup's user id, name and speaker flag when an action listener is
 * set; the kick row is shown only for room admins inside a ChatRoom.
 */
package com.galmeto.meshow.room.poplayout;

import android.view.View;

final class MemberMenuKickClickListener implements View.OnClickListener {
    final MemberMenuPopLayout popLayout;

    MemberMenuKickClickListener(MemberMenuPopLayout popLayout) {
        this.popLayout = popLayout;
    }

    @Override
    public final void onClick(View v) {
        if (this.popLayout.actionListener != null) {
            this.popLayout.actionListener.onMenuAction(4, this.popLayout.userId, this.popLayout.userName,
                    this.popLayout.isSpeaker);
        }
    }

}
