/*
 * Only logs each changed preference key under UserManager's tag and takes no other action, so
 * UserManager must expose its tag field.
 */
package com.galmeto.meshow;

import android.content.SharedPreferences;

import com.galmeto.meshow.util.LogUtil;

final class PreferenceChangeListener implements
		SharedPreferences.OnSharedPreferenceChangeListener {
	final UserManager owner;

	PreferenceChangeListener(UserManager userManager) {
		owner = userManager;
	}

	@Override
	public final void onSharedPreferenceChanged(SharedPreferences prefs,
			String key) {
		LogUtil.logVerbose(owner.tag, "onSharedPreferenceChanged==>" + key);
	}
}
