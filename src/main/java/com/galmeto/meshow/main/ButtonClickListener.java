/*
 * Handles the action button on a row whose item has level 1. For room modes 1 and 2 on a network
 * type other than 1, it shows a yes/no dialog whose handlers read this listener's adapter and item
 * back. Otherwise it opens ChatRoom at once and reports the enter-room event.
 */
package com.galmeto.meshow.main;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.galmeto.meshow.model.ActPreviewItem;
import com.galmeto.meshow.room.ChatRoom;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.StatHelper;

final class ButtonClickListener implements View.OnClickListener {

    final ForeshowAdapter adapter;
    final ActPreviewItem item;

    ButtonClickListener(ForeshowAdapter adapter, ActPreviewItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        if (item.getCount() == 1 || item.getCount() == 2) {
            if (MeshowUtil.getNetworkType(adapter.context) != 1) {
                ButtonDismissListener listener = new ButtonDismissListener(this);
                ButtonConfirmDialogListener dialogListener = new ButtonConfirmDialogListener(this);
                MeshowUtil.showYesNoDialog((Activity) adapter.context, listener,
                        dialogListener);
                return;
            }
        }
        //其他情况直接进入房间
        Intent intent = new Intent(adapter.context, ChatRoom.class);
        // roomId carries the anchor id and roomMode the item's count; ButtonConfirmDialogListener
        // builds the same intent, so the two must stay in step.
        intent.putExtra("roomId", item.getAnchorId());
        intent.putExtra("roomMode", item.getCount());
        adapter.context.startActivity(intent);
        StatHelper.reportRoomEvent(adapter.context, StatHelper.PAGE_FORESHOW, StatHelper.EVENT_ENTER_ROOM, item.getAnchorId());
    }
}
