package com.galmeto.meshow.account;

import com.facebook.Session;
import com.facebook.SessionState;
import com.galmeto.meshow.util.LogUtil;

/**
 * Facebook session callback of FacebookShareHelper; the share needs no session, so it only logs.
 */
final class BlackListDismissListener implements Session.StatusCallback {
    final FacebookShareHelper helper;

    BlackListDismissListener(FacebookShareHelper helper) {
        this.helper = helper;
    }

    @Override
    public void call(Session session, SessionState state, Exception exception) {
        LogUtil.logDebug("HelloFacebook", "session " + state);
    }
}
