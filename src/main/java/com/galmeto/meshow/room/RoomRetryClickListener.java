/*
 * Retry button after a failed room login: it dismisses the dialog, queues a new login task with
 * ChatRoom's task manager and shows progress.
 */
package com.galmeto.meshow.room;

import android.content.DialogInterface;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.account.LoginHelper;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.model.ServerTask;

final class RoomRetryClickListener implements DialogInterface.OnClickListener {
    final ChatRoom chatRoom;

    RoomRetryClickListener(ChatRoom chatRoom) {
        this.chatRoom = chatRoom;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (dialog != null)
            dialog.dismiss();

        // reenter
        if (UserManager.getInstance().getLoginType() != -1) {
            ServerTask svrTask = HttpManager.getInstance().createLoginTask(UserManager.getInstance().getLoginType(), UserManager.getInstance().getToken());
            this.chatRoom.taskManager.addCallback(svrTask);
        } else {
            UserManager.getInstance().prepareGuestLogin();
            ServerTask svrTask = LoginHelper.getInstance().loginGuest();
            this.chatRoom.taskManager.addCallback(svrTask);
        }
        // Progress is shown only after the task is registered; it is hidden elsewhere, when the
        // task finishes.
        this.chatRoom.showProgress(true);
    }
}
