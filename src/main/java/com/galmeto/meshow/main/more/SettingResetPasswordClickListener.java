/*
 * Opens the ResetPassword screen unless UserManager marks the user as a guest, who gets the login
 * hint toast instead; no network check is made here.
 */
package com.galmeto.meshow.main.more;

import android.content.Intent;
import android.view.View;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.talk.R;

final class SettingResetPasswordClickListener implements View.OnClickListener {
	final SettingActivity activity;

	SettingResetPasswordClickListener(SettingActivity activity) {this.activity = activity;}

	@Override
	public final void onClick(View v) {
		if(UserManager.getInstance().isGuest())
		{
			MeshowUtil.showToast(activity, activity.getString(R.string.login_dialog_hint));
		}
		else
		{
			Intent intent = new Intent(activity, ResetPassword.class);
			activity.startActivity(intent);
		}
	}
}
