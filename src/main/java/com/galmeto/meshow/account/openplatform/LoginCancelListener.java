/*
 * Dialog button handler that ends the login attempt by finishing the OpenPlatformLogin activity it
 * was built with.
 */
package com.galmeto.meshow.account.openplatform;

import android.content.DialogInterface;

final class LoginCancelListener implements DialogInterface.OnClickListener {
    final OpenPlatformLogin mLogin;

    LoginCancelListener(OpenPlatformLogin login) {
        mLogin = login;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        mLogin.finish();
    }
}
