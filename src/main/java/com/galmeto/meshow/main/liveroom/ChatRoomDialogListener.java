/*
 * Dialog button handler that closes the dialog and then asks the RoomSearch screen to open the
 * room it was built with; which button was pressed is ignored.
 */
package com.galmeto.meshow.main.liveroom;

import android.content.DialogInterface;

import com.galmeto.meshow.model.RoomNode;

final class ChatRoomDialogListener implements DialogInterface.OnClickListener {
    final RoomSearch mSearch;
    final RoomNode mRoom;

    ChatRoomDialogListener(RoomSearch search, RoomNode room) {
        mSearch = search;
        mRoom = room;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        mSearch.goToChatRoom(mRoom);
    }
}
