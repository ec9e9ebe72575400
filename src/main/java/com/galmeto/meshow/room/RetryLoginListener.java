/*
 * Retry button of RoomEntry's login error dialog. It dismisses the error, shows the progress
 * dialog again and repeats the login request RoomEntry.onHidden makes. The new task is handed to
 * RoomEntry's loginRequest.
 */
package com.galmeto.meshow.room;

import android.content.DialogInterface;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.account.LoginHelper;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.model.ServerTask;

final class RetryLoginListener implements DialogInterface.OnClickListener {
    final RoomEntry owner;

    RetryLoginListener(RoomEntry owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.progressDialog.show();
        // A platform of -1 selects login(), then a safe login with the stored token. Any other
        // value selects a room login with the stored third-party id and token.
        if (UserManager.getInstance().getPlatform() != -1) {
            ServerTask task = HttpManager.getInstance().requestRoomLogin(
                    UserManager.getInstance().getPlatform(),
                    UserManager.getInstance().getThirdId(),
                    UserManager.getInstance().getThirdToken());
            owner.loginRequest.addCallback(task);
        } else {
            UserManager.getInstance().login();
            ServerTask task = LoginHelper.getInstance().loginSafe(
                    UserManager.getInstance().getSafeLoginToken());
            owner.loginRequest.addCallback(task);
        }
    }
}
