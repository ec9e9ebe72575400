/*
 * Starts LinkActivity on every click, with no network or guest check, unlike the about, bind and
 * feedback entries.
 */
package com.galmeto.meshow.main.more;

import android.content.Intent;
import android.view.View;

final class SettingLinkClickListener implements View.OnClickListener {
	final SettingActivity activity;

	SettingLinkClickListener(SettingActivity activity) {this.activity = activity;}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity, LinkActivity.class);
		activity.startActivity(intent);
	}
}
