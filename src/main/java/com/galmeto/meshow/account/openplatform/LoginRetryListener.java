/*
 * Retry button for a failed login. It shows the activity's progress dialog again with the
 * logging-in message, showing it only if it is hidden, and asks the provider to log in again.
 */
package com.galmeto.meshow.account.openplatform;

import android.content.DialogInterface;

import com.galmeto.talk.R;

final class LoginRetryListener implements DialogInterface.OnClickListener {
    final OpenPlatformLogin mLogin;

    LoginRetryListener(OpenPlatformLogin login) {
        mLogin = login;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        mLogin.mProgress.setMessage(mLogin.getString(R.string.kk_logining));
        if (!mLogin.mProgress.isShowing()) {
            mLogin.mProgress.show();
        }
        mLogin.mOpenPlatformInterface.login();
    }
}
