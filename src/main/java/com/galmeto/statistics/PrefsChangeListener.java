package com.galmeto.statistics;

import android.content.SharedPreferences;

/** Logs changes of StatService's own preferences (the config request time). */
final class PrefsChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
	final StatService statService;

	PrefsChangeListener(StatService service) {
		this.statService = service;
	}

	@Override
	public final void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		StatLogger.debug("StatService", "pref changed: " + key);
	}
}
