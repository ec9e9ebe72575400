/*
 * Receives the result of a Facebook share dialog started through FacebookShareHelper and only
 * writes it to the debug log: the error text on failure, a success line on completion. Neither
 * callback changes any state.
 */
package com.galmeto.meshow.account;

import android.os.Bundle;

import com.facebook.widget.FacebookDialog;
import com.galmeto.meshow.util.LogUtil;

final class FacebookCallbackListener implements FacebookDialog.Callback {
    final FacebookShareHelper host;

    FacebookCallbackListener(FacebookShareHelper facebookShareHelper) {
        host = facebookShareHelper;
    }

    @Override
    public void onError(FacebookDialog.PendingCall pendingCall, Exception error, Bundle data) {
        LogUtil.logDebug("HelloFacebook", String.format("Error: %s", error.toString()));
    }

    @Override
    public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data) {
        LogUtil.logDebug("HelloFacebook", "Success!");
    }
}
