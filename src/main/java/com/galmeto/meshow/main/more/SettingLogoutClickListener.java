/*
 * Asks for confirmation before logging out. It builds a MessageDialogBuilder dialog whose logout
 * button runs LogoutConfirmListener and whose cancel button has no listener, then shows it.
 */
package com.galmeto.meshow.main.more;

import android.view.View;

import com.galmeto.meshow.widget.MessageDialogBuilder;
import com.galmeto.talk.R;

final class SettingLogoutClickListener implements View.OnClickListener {
	final SettingActivity activity;

	SettingLogoutClickListener(SettingActivity activity) {this.activity = activity;}

	@Override
	public final void onClick(View v) {

		MessageDialogBuilder builder = new MessageDialogBuilder(activity);
		// The button text colour is read from a color resource through Resources.getColor.
		builder.setButtonTextColor(activity.getResources().getColor(R.color.kk_custom_dialog_btn_stake_color));
		builder.setMessage(R.string.more_setting_logout_sure);
		builder.setPositiveButton(R.string.kk_logout, new LogoutConfirmListener(this));
		builder.setNegativeButton(R.string.kk_cancel, null);
		builder.create().show();

	}
}
