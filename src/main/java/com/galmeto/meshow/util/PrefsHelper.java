/*
 * Static preference accessors tied to the Application given to init; getApplication exposes that
 * same instance.
 */
package com.galmeto.meshow.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * All values live in the "kktalkee" preferences file in MODE_PRIVATE. Before init, writes do nothing and
 * reads return 0 or false.
 */
public final class PrefsHelper {

	private static Application application = null;

	public static void init(Application app) {
		application = app;
	}

	public static Application getApplication() {
		return application;
	}

	/** 保存long键值 */
	public static void putLongPref(String key, long value) {
		if (key != null && application != null) {
			SharedPreferences.Editor editor = application.getSharedPreferences("kktalkee", Context.MODE_PRIVATE)
					.edit();
			editor.putLong(key, value);
			// commit writes synchronously on the calling thread, and its success result is
			// ignored.
			editor.commit();
		}
	}

	/** 获取long键值 */
	public static long getLongPref(String key) {
		if (key != null && application != null) {
			SharedPreferences preTime = application.getSharedPreferences(
					"kktalkee", Context.MODE_PRIVATE);
			// A key never stored reads as 0, the same as a call before init or with a null key.
			return preTime.getLong(key, 0);
		}
		return 0;
	}

	/** 是否展示赠送礼物状态tips */
	public static boolean shouldShowGiftTip(String key) {
		if (key != null && application != null) {
			SharedPreferences preTime = application.getSharedPreferences(
					"kktalkee", Context.MODE_PRIVATE);
			// Reads the fixed show_gift_tip entry, which stays true until setBooleanFalse stores
			// false under that name.
			return preTime.getBoolean("show_gift_tip", true);
		}
		return false;
	}

	/** 用key更新bolean值为FALSE */
	public static void setBooleanFalse(String key) {
		if (key != null && application != null) {
			SharedPreferences.Editor editor = application.getSharedPreferences("kktalkee", Context.MODE_PRIVATE)
					.edit();
			editor.putBoolean(key, false);
			editor.commit();
		}
	}
}
