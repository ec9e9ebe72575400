/*
 * Calls openUserRegister with the room id and then dismisses the subscribe popup if one exists.
 */
package com.galmeto.meshow.room;

import android.content.Context;
import android.view.View;

import com.galmeto.meshow.util.MeshowUtil;

final class ShareRoomClickListener implements android.view.View.OnClickListener {

    ShareRoomClickListener(RoomHdTopBarManager roomHdTopBarManager) {
        super();
        roomPage = roomHdTopBarManager;
       
    }

    public final void onClick(View view) {
        Context context = roomPage.context;
        MeshowUtil.openUserRegister(roomPage.roomId);
        if (roomPage.subscribePopup != null)
            roomPage.subscribePopup.dismiss();
        return;
    }

    final RoomHdTopBarManager roomPage;
}
