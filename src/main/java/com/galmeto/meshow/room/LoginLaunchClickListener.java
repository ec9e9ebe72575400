/*
 * Sends the user to the login screen, with extras naming the chat room and its room id as the
 * place to return to.
 */
package com.galmeto.meshow.room;

import android.content.Intent;
import android.view.View;

final class LoginLaunchClickListener implements android.view.View.OnClickListener {

    LoginLaunchClickListener(RoomHdTopBarManager roomHdTopBarManager) {
        super();
        roomPage = roomHdTopBarManager;
       
    }

    public final void onClick(View view) {
        // The subscribe popup is dismissed before the login class is looked up by name, so if the
        // lookup fails the popup is already gone and no login opens.
        if (roomPage.subscribePopup != null)
            roomPage.subscribePopup.dismiss();
        Intent intent;
        try {
            intent = new Intent(roomPage.context, Class.forName("com.galmeto.meshow.account.UserLogin"));
        } catch (Exception exception) {
            exception.printStackTrace();
            return;
        }
        intent.putExtra("backClass", "talk.chatroom");
        intent.putExtra("roomId", roomPage.roomId);
        roomPage.context.startActivity(intent);
    }

    final RoomHdTopBarManager roomPage;
}
