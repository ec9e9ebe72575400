/*
 * Runs activity.logout on the owning SettingLogoutClickListener's activity when its dialog button
 * is pressed; the which argument is not consulted.
 */
package com.galmeto.meshow.main.more;

import android.content.DialogInterface;

final class LogoutConfirmListener implements DialogInterface.OnClickListener {
	final SettingLogoutClickListener parent;

	LogoutConfirmListener(SettingLogoutClickListener parent) {this.parent = parent;}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		parent.activity.logout();
	}
}
