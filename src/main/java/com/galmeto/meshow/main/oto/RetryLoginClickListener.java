/*
 * Retry button of the login-failed dialog. It shows the loading dialog and starts a chatroom login
 * only when the user is not logged in and has no current user object.
 */
package com.galmeto.meshow.main.oto;

import android.content.DialogInterface;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.account.LoginHelper;

final class RetryLoginClickListener implements DialogInterface.OnClickListener {
    final OtoFragment fragment;
    RetryLoginClickListener(OtoFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        fragment.showLoadingDialog();
        if (!UserManager.getInstance().isLoggedIn()
                && UserManager.getInstance().getCurrentUser() == null) {
            LoginHelper.getInstance().loginForChatroom();
        }
    }
}
