/*
 * Chrome client for the login WebView. It treats a page's request to close its window like
 * pressing back, and hides the activity's shared progress dialog once a page reports full load
 * progress.
 */
package com.galmeto.meshow.account.openplatform;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.galmeto.meshow.util.LogUtil;

final class LoginChromeClient extends WebChromeClient {
    final OpenPlatformLogin mLogin;

    LoginChromeClient(OpenPlatformLogin login) {
        mLogin = login;
    }

    @Override
    public final void onCloseWindow(WebView window) {
        mLogin.onBackPressed();
        super.onCloseWindow(window);
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        LogUtil.logInfo("OpenPlatformLogin", "onProgressChanged->" + newProgress);
        // WebView reports progress from 0 to 100, so only a complete load dismisses the dialog and
        // partial loads keep it visible.
        if (newProgress == 100) {
            if (null != mLogin.mProgress && mLogin.mProgress.isShowing()) {
                mLogin.mProgress.dismiss();
            }
        }

        super.onProgressChanged(view, newProgress);
    }
}
