// Stand-in for the Umeng analytics SDK (com.umeng.analytics): records nothing.
package com.umeng.analytics;

import android.content.Context;

/**
 * Every method is empty; the Umeng agent records events and sessions.
 */
public final class MobclickAgent {
    private MobclickAgent() {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void openActivityDurationTrack(boolean enabled) {
    }

    public static void updateOnlineConfig(Context context) {
    }
}
