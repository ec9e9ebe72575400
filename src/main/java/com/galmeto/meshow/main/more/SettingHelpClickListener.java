/*
 * Opens ActionWebview on a fixed help page, titled with the more_setting_problem string, when a
 * network is present; otherwise it shows the no-network toast. No guest check is made, so guests
 * can open the page too.
 */
package com.galmeto.meshow.main.more;

import android.content.Intent;
import android.view.View;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.main.ActionWebview;
import com.galmeto.meshow.model.CountResult;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.talk.R;

import java.util.ArrayList;

final class SettingHelpClickListener implements View.OnClickListener {

	final SettingActivity activity;

	SettingHelpClickListener(SettingActivity activity) {this.activity = activity;}

	@Override
	public final void onClick(View v) {
		if (MeshowUtil.getNetworkType(activity) > 0) {
			ArrayList<CountResult> countResultList = UserManager.getInstance().getCountResults();

			int accountType = 1;
			if (countResultList != null && countResultList.size() > 0) {
				CountResult countResult = countResultList.get(0);
				if (countResult != null) {
					accountType = countResult.getCount();
				}
			}

			Intent intent = new Intent(activity, ActionWebview.class);
			// The page address and, on the next line, the localized title are passed as string
			// extras under these exact key strings.
			intent.putExtra("com.galmeto.meshow.main.liveroom.ActionWebview.url", "http://help.example/static/faq.html");
			intent.putExtra("com.galmeto.meshow.main.liveroom.ActionWebview.title", activity.getString(R.string.more_setting_problem));
			activity.startActivity(intent);
		} else {
			MeshowUtil.showToast(activity, R.string.kk_error_no_network);
		}
	}
}
