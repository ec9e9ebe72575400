/*
 * Finishes a deferred name-card open: a confirmed result pauses the ChatRoom's video chat layout
 * and opens UserNameCard for the stored user id, and a false result does nothing.
 */
package com.galmeto.meshow.room;

import android.content.Intent;

import com.galmeto.meshow.main.mynamecard.UserNameCard;
import com.galmeto.meshow.room.mode.ResultCallback;

final class  StopLiveCallback implements ResultCallback {

    /**
     * The user id is captured at tap time, so later list changes do not alter which card opens.
     */
    StopLiveCallback (MemberItemClickListener memberItemClickListener,long userId) {
        super();
        outer = memberItemClickListener;
        this.userId = userId;
    }

    public final void onResult(boolean confirmed) {
        if (confirmed) {
        	((ChatRoom) outer.adapter.context).getRoomVideoChatLayout().setPaused(true);
            Intent intent = new Intent(outer.adapter.context, UserNameCard.class);
            intent.putExtra("isRoomIn", true);
            intent.putExtra("userId", userId);
            outer.adapter.context.startActivity(intent);
        }
    }
    final MemberItemClickListener outer;
    final long userId;
}
