package com.galmeto.meshow.http.session;

import com.galmeto.meshow.util.LogUtil;

/**
 * Notes when the app comes to the front or goes to the back. No request of the API takes this
 * (there is no FuncTag for it in RequestUrlBuilder), so the two only log.
 */
public final class SessionManager {

    private static final SessionManager instance = new SessionManager();

    public static SessionManager getInstance() {
        return instance;
    }

    public final void onAppForeground() {
        LogUtil.logInfo("SessionManager", "app foreground");
    }

    public final void onAppBackground() {
        LogUtil.logInfo("SessionManager", "app background");
    }
}
