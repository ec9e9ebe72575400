/*
 * Static wrapper around android.util.Log whose output stays off until setEnabled(true);
 * StatService sets it from the Debug_LOG manifest meta-data.
 */
package com.galmeto.statistics;

import android.util.Log;

public final class StatLogger {
	private static boolean enabled = false;
	
	public static void info(String tag, String text) {
		// Null text is dropped even when logging is on, and the same holds at every level.
		if (text == null) {
			return;
		}
		if (enabled) {
			Log.i(tag, text);
		}
	}
	
	public static void verbose(String tag, String text) {
		if (text == null) {
			return;
		}
		if (enabled) {
			Log.v(tag, text);
		}
	}
	
	public static void debug(String tag, String text) {
		if (text == null) {
			return;
		}
		if (enabled) {
			Log.d(tag, text);
		} 
	}
	
	public static void error(String tag, String text) {
		if (text == null) {
			return;
		}
		if (enabled) {
			Log.e(tag, text);
		} 
	}
	
	public static void setEnabled(boolean debug) {
		StatLogger.enabled = debug;
	}
}
