/*
 * Holds the settings read from a cached JSON config: a splash image URL, the splash start and end
 * values, and a disconnect interval in milliseconds. The Context constructor reads config.txt from
 * the app cache directory with ConfigDownloadTask.readFileToString and passes the text to
 * parseConfig. The no-argument constructor leaves every field empty until parseConfig is called,
 * which is what ConfigDownloadTask does after a download. Missing or unreadable keys fall back to
 * defaults instead of throwing.
 */
package com.galmeto.meshow;

import android.content.Context;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class AppConfig {

    private static final String logTag = AppConfig.class.getSimpleName();

    /**
     * Null when the config has no kk_splash_url key or when the JSON could not be parsed.
     */
    private String splashUrl;
    private long splashStart;
    private long splashEnd;
    private long disconnectTime;

    private Context context;

    public final String getSplashUrl() {
        return splashUrl;
    }

    public final long getSplashStart() {
        return splashStart;
    }

    public final long getSplashEnd() {
        return splashEnd;
    }

    public AppConfig() {
    }

    public AppConfig(Context context) {
        this.context = context;
        // With no usable cache directory the constructor returns before either branch, so
        // disconnectTime stays 0 rather than the five-minute value set below.
        if (context.getCacheDir() == null || context.getCacheDir().getPath() == null)
            return;
        String path = context.getCacheDir().getPath();
        String filename = path + "/config.txt";
        File configFile = new File(filename);
        if (configFile.exists()) {
            String config = ConfigDownloadTask.readFileToString(configFile);
            parseConfig(config);
        } else {
            // 默认5分钟
            disconnectTime = 5 * 60 * 1000;
        }
    }

    public final void parseConfig(String config) {
        try {
            // A leading byte order mark survives readFileToString, and JSONObject would reject
            // text that starts with it, so it is removed first.
            if (config != null && config.startsWith("\uFEFF")) {
                config = config.substring(1);
            }
            // The default is set before parsing so it survives two cases: a JSONException (the
            // splash fields then keep their previous values) or a missing key. For example, a
            // config without kk_xmpp_disconnect_time leaves 300000 ms.
            disconnectTime = 5 * 60 * 1000;
            JSONObject jObj = new JSONObject(config);
            splashUrl = getJsonString(jObj, "kk_splash_url");
            splashStart = getJsonLong(jObj, "kk_splash_start", 0);
            splashEnd = getJsonLong(jObj, "kk_splash_end", 0);
            disconnectTime = getJsonLong(jObj, "kk_xmpp_disconnect_time", disconnectTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static String getJsonString(JSONObject jsonObj, String key) {
        String str = null;
        if (jsonObj.has(key)) {
            try {
                str = jsonObj.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (null != str) {
            return str;
        } else {
            return null;
        }
    }

    /**
     * Returns defValue when the key is absent or its value cannot be read as a long. For example,
     * "kk_splash_start": "abc" yields 0 for the default passed by parseConfig.
     */
    private static long getJsonLong(JSONObject jsonObj, String key, long defValue) {
        long l = defValue;
        if (jsonObj.has(key))
            try {
                l = jsonObj.getLong(key);
            } catch (JSONException e) {
                e.printStackTrace();
                l = defValue;
            }
        return l;
    }

}
