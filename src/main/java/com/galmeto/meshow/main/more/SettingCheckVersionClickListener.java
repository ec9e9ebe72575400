/*
 * Starts a version check through UpdateManager when a network is present, showing a checking toast
 * first; without a network only the no-network toast appears.
 */
package com.galmeto.meshow.main.more;

import android.view.View;

import com.galmeto.meshow.UpdateManager;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.talk.R;

final class SettingCheckVersionClickListener implements View.OnClickListener {
	final SettingActivity activity;

	SettingCheckVersionClickListener(SettingActivity activity) {this.activity = activity;}

	@Override
	public final void onClick(View v) {
		if (MeshowUtil.getNetworkType(activity) > 0) {
			MeshowUtil.showToast(activity, R.string.loading_check_soft);

			UpdateManager.getInstance().checkVersion(true, activity);
			// The flag is set only after checkVersion returns, and only in the network branch.
			activity.isCheckVersion = true;
		} else {
			MeshowUtil.showToast(activity, R.string.kk_error_no_network);
		}
	}
}
