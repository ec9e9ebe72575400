/*
 * Handles the confirm button of the dialog built in RoomListAdapter.showClearDialog. It wipes the
 * stored viewed-room history and the adapter's list, redraws the list, closes the dialog, notifies
 * the Handler and records a statistic.
 */
package com.galmeto.meshow.main.liveroom;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.util.StatHelper;

final class ClearRoomsClickListener implements DialogInterface.OnClickListener {
    final RoomListAdapter adapter;
    final Handler handler;

    ClearRoomsClickListener(RoomListAdapter adapter, Handler handler) {
        this.adapter = adapter;
        this.handler = handler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Every step, including the dismiss, runs only when a Handler was supplied; with null the
        // click does nothing and the dialog stays open.
        if (handler != null) {
            UserManager.getInstance().clearViewedRooms();
            adapter.rooms.clear();
            adapter.notifyDataSetChanged();
            dialog.dismiss();
            // The message carries code 23, arg1 0 and the now-empty rooms list as obj; arg1 is
            // also assigned explicitly after obtainMessage.
            Message msg = handler.obtainMessage(23, 0, 0, adapter.rooms);
            msg.arg1 = 0;
            handler.sendMessage(msg);
            StatHelper.reportEvent(StatHelper.PAGE_VIEWED_ROOMS, StatHelper.EVENT_CLEAR_VIEWED);
        }
    }
}
