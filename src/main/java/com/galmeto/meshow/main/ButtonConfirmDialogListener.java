/*
 * Confirm handler for ButtonClickListener's dialog: it dismisses the dialog, then opens ChatRoom
 * with the owner's item (anchor id as roomId, count as roomMode) and reports the enter-room event,
 * repeating the direct path.
 */
package com.galmeto.meshow.main;

import android.content.Intent;
import android.content.DialogInterface;

import com.galmeto.meshow.room.ChatRoom;
import com.galmeto.meshow.util.StatHelper;

final class ButtonConfirmDialogListener implements DialogInterface.OnClickListener {

    final ButtonClickListener owner;

    ButtonConfirmDialogListener(ButtonClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent(owner.adapter.context, ChatRoom.class);
        intent.putExtra("roomId", owner.item.getAnchorId());
        intent.putExtra("roomMode", owner.item.getCount());
        owner.adapter.context.startActivity(intent);
        StatHelper.reportRoomEvent(owner.adapter.context, StatHelper.PAGE_FORESHOW, StatHelper.EVENT_ENTER_ROOM, owner.item.getAnchorId());
    }
}
