/*
 * Records which action the clicked view stands for and sends the user to the login screen, with
 * extras naming the chat room and room id to return to.
 */
package com.galmeto.meshow.room;

import android.content.Intent;
import android.view.View;

final class TaggedLoginClickListener implements android.view.View.OnClickListener {

    TaggedLoginClickListener(RoomHdTopBarManager roomHdTopBarManager) {
        super();
        roomPage = roomHdTopBarManager;
      
    }

    public final void onClick(View view) {
        Intent intent;
        try {
            // A non-Integer tag throws ClassCastException, which is caught below, so nothing
            // launches; the bottom popup is dismissed only after a successful launch.
            roomPage.pendingAction = (Integer) view.getTag();
            intent = new Intent(roomPage.context, Class.forName("com.galmeto.meshow.account.UserLogin"));
        } catch (Exception exception) {
            exception.printStackTrace();
            return;
        }
        intent.putExtra("backClass", "talk.chatroom");
        intent.putExtra("roomId", roomPage.roomId);
        roomPage.context.startActivity(intent);
        if (roomPage.bottomPopup != null)
            roomPage.bottomPopup.dismiss();
    }

    final RoomHdTopBarManager roomPage;

}
