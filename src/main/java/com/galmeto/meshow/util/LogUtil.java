/*
 * Wraps android.util.Log so that each level writes only when Flags.debugEnabled is set and the
 * message is non-null, dropping null messages instead of passing them on. The short-named methods
 * forward to the long-named ones, so both sets of names follow the same flag and check.
 */
package com.galmeto.meshow.util;

import android.util.Log;

import com.galmeto.meshow.Flags;

public final class LogUtil {
	public static void logInfo(String tag, String msg) {
        if (msg != null) {
            if (Flags.debugEnabled)
                Log.i(tag, msg);
        }
    }

    public static void logVerbose(String tag, String msg) {
        if (msg != null) {
            if (Flags.debugEnabled)
                Log.v(tag, msg);
        }
    }

    public static void logDebug(String tag, String msg) {
        if (msg != null) {
            if (Flags.debugEnabled)
                Log.d(tag, msg);
        }
    }

    public static void logError(String tag, String msg) {
        if (msg != null) {
            if (Flags.debugEnabled)
                Log.e(tag, msg);
        }
    }

    public static void logWarn(String tag, String msg) {
        if (msg != null) {
            if (Flags.debugEnabled)
                Log.w(tag, msg);
        }
    }

    /** The short names some files use for the levels above. */
    public static void info(String tag, String msg) {
        logInfo(tag, msg);
    }

    /**
     * Forwards to logVerbose, so the same debug flag and null check apply.
     */
    public static void verbose(String tag, String msg) {
        logVerbose(tag, msg);
    }

    public static void debug(String tag, String msg) {
        logDebug(tag, msg);
    }

    public static void warn(String tag, String msg) {
        logWarn(tag, msg);
    }
}
