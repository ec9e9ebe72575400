/*
 * Positive button of the mobile-network prompt in RoomUtil.checkRoomEntry. It calls
 * confirmMobileNetwork, the state that checkRoomEntry tests through isMobileNetworkConfirmed
 * before it shows this prompt, and then enters the room.
 */
package com.galmeto.meshow.room;

import android.content.Context;
import android.content.DialogInterface;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.model.RoomNode;

final class ConfirmEnterRoomListener implements DialogInterface.OnClickListener {
    final Context context;
    final RoomNode roomInfo;

    ConfirmEnterRoomListener(Context context, RoomNode roomInfo) {
        this.context = context;
        this.roomInfo = roomInfo;
    }

    public final void onClick(DialogInterface dialog, int which) {
        UserManager.getInstance().confirmMobileNetwork();
        // Passing false adds no thumbnail extras, and startChatRoomActivity uses those only for
        // record flag 5.
        RoomUtil.startChatRoomActivity(context, roomInfo, false);
    }
}
