package com.galmeto.meshow.account;

/**
 * The daily-login state. MeshowApp.checkLastLoginDay resets it when the last login
 * ("last.login.time", written by LoginHelper) was not today, so the next login counts as the
 * first of the day.
 */
public final class DailyLoginManager {
    private static final DailyLoginManager INSTANCE = new DailyLoginManager();
    private boolean firstLoginOfDay;

    private DailyLoginManager() {
    }

    public static DailyLoginManager getInstance() {
        return INSTANCE;
    }

    public void reset() {
        firstLoginOfDay = true;
    }
}
