/*
 * Dialog button handler for the yes/no prompt in RoomUtil.checkRoomEntry. It dismisses the dialog
 * and enters the room directly, with no further entry checks and no thumbnail extras.
 */
package com.galmeto.meshow.room;

import android.content.Context;
import android.content.DialogInterface;

import com.galmeto.meshow.model.RoomNode;

final class RoomEntryRetryListener implements DialogInterface.OnClickListener {
    final Context context;
    final RoomNode roomInfo;

    RoomEntryRetryListener(Context context, RoomNode roomInfo) {
        this.context = context;
        this.roomInfo = roomInfo;
    }

    public final void onClick(DialogInterface dlg, int which) {
        dlg.dismiss();
        RoomUtil.startChatRoomActivity(context, roomInfo, false);
    }
}
