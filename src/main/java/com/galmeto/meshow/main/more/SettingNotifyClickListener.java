/*
 * Starts NotifySettingActivity on every click, with no network or guest check and no extras added
 * to the intent.
 */
package com.galmeto.meshow.main.more;

import android.content.Intent;
import android.view.View;

final class SettingNotifyClickListener implements View.OnClickListener {
	final SettingActivity activity;

	SettingNotifyClickListener(SettingActivity activity) {this.activity = activity;}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity, NotifySettingActivity.class);
		activity.startActivity(intent);
	}

}
