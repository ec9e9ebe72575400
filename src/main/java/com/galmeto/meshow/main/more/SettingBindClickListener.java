/*
 * Opens BindActivity for users who are not guests when a network is present. Guests get the login
 * hint toast instead. The network is checked first, so without one every user, guest or not, sees
 * only the no-network toast.
 */
package com.galmeto.meshow.main.more;

import android.content.Intent;
import android.view.View;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.talk.R;

final class SettingBindClickListener implements View.OnClickListener {
	final SettingActivity activity;

	SettingBindClickListener(SettingActivity activity) {this.activity = activity;}

	// 绑定管理
	@Override
	public final void onClick(View v) {
		if (MeshowUtil.getNetworkType(activity) > 0) {
			if (UserManager.getInstance().isGuest()) {
				MeshowUtil.showToast(activity, activity.getString(R.string.login_dialog_hint));
			} else {
				Intent intent = new Intent(activity, BindActivity.class);
				activity.startActivity(intent);
			}
		} else {
			MeshowUtil.showToast(activity, R.string.kk_error_no_network);
		}
	}
}
