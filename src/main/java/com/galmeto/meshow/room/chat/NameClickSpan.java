/*
 * Clickable user name inside a RoomActionMessage. On click it runs the parent span's handling,
 * then reports the nickname, user id and the sender's mystery flag to the message's listener, if
 * one is set at that moment.
 */
package com.galmeto.meshow.room.chat;

import android.view.View;

final class NameClickSpan extends ColoredClickSpan {
    NameClickSpan(RoomActionMessage actionMessage, String name, long uid, RoomMember from) {
        owner = actionMessage;
        nickName = name;
        userId = uid;
        member = from;
    }

    @Override
    public final void onClick(View view) {
        super.onClick(view);
        if (owner.listener != null)
            owner.listener.onNameClick(nickName, userId, member.isMystery);
    }

    final RoomActionMessage owner;
    final String nickName;
    final long userId;
    final RoomMember member;
}
