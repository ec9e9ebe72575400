/*
 * Confirm handler for the dialog ItemClickListener shows for room modes 1 and 2 on a network type
 * other than 1: it dismisses the dialog, opens ChatRoom with the item's anchor id and count, and
 * reports the enter-room event.
 */
package com.galmeto.meshow.main;

import android.content.Intent;
import android.content.DialogInterface;

import com.galmeto.meshow.model.ActPreviewItem;
import com.galmeto.meshow.room.ChatRoom;
import com.galmeto.meshow.util.StatHelper;

final class ConfirmDialogListener implements DialogInterface.OnClickListener {

    final ItemClickListener owner;
    /**
     * Passed in separately because ItemClickListener reads its item from the row tag on each tap
     * and keeps no item field.
     */
    final ActPreviewItem item;

    ConfirmDialogListener(ItemClickListener owner, ActPreviewItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent(owner.adapter.context, ChatRoom.class);
        intent.putExtra("roomId", item.getAnchorId());
        intent.putExtra("roomMode", item.getCount());
        owner.adapter.context.startActivity(intent);
        StatHelper.reportRoomEvent(owner.adapter.context, StatHelper.PAGE_FORESHOW, StatHelper.EVENT_ENTER_ROOM, item.getAnchorId());
    }
}
