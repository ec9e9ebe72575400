/*
 * Starts the UserLogin screen on every click, with no network or guest check and no extras added
 * to the intent.
 */
package com.galmeto.meshow.main.more;

import android.content.Intent;
import android.view.View;

import com.galmeto.meshow.account.UserLogin;

final class SettingLoginClickListener implements View.OnClickListener {
	final SettingActivity activity;

	SettingLoginClickListener(SettingActivity activity) {this.activity = activity;}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity, UserLogin.class );
		activity.startActivity(intent);
	}
}
