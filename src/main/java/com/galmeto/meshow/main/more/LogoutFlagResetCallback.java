/*
 * Sets SettingActivity.bLogout back to false when the PasswordSetCallback reports that a password
 * has been set.
 */
package com.galmeto.meshow.main.more;

import com.galmeto.meshow.main.PasswordSetCallback;

final class LogoutFlagResetCallback implements PasswordSetCallback {
	final SettingActivity activity;

	LogoutFlagResetCallback(SettingActivity activity) {this.activity = activity;}

	@Override
	public final void onPasswordSet() {
		activity.bLogout = false;
	}
}
