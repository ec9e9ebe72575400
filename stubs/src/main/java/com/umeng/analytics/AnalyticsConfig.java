// Stand-in for the Umeng analytics SDK (com.umeng.analytics): the channel setting.
package com.umeng.analytics;

public final class AnalyticsConfig {
    private static String channel;

    private AnalyticsConfig() {
    }

    public static void setChannel(String name) {
        channel = name;
    }
}
