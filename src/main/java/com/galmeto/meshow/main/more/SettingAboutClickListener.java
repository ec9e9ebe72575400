/*
 * Opens the About screen when MeshowUtil reports a positive network type; otherwise it shows the
 * no-network toast and starts nothing.
 */
package com.galmeto.meshow.main.more;

import android.content.Intent;
import android.view.View;

import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.talk.R;

final class SettingAboutClickListener implements View.OnClickListener {

	final SettingActivity activity;

	SettingAboutClickListener(SettingActivity activity) {this.activity = activity;}

	@Override
	public final void onClick(View v) {
		if (MeshowUtil.getNetworkType(activity) > 0) {
			Intent intent = new Intent(activity, About.class);
			activity.startActivity(intent);
		} else {
			MeshowUtil.showToast(activity, R.string.kk_error_no_network);
		}
	}
}
