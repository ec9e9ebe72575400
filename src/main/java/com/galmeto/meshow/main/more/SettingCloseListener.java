/*
 * Ends the SettingActivity screen on click by calling finish.
 */
package com.galmeto.meshow.main.more;

import android.view.View;

final class SettingCloseListener implements View.OnClickListener {
	final SettingActivity activity;

	SettingCloseListener(SettingActivity activity) {this.activity = activity;}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
