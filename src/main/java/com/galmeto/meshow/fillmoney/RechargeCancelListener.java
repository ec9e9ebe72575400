/*
 * When the dialog button is pressed, sends requestSetRewardRate for the activity's miRoomId. The
 * dialog itself is left to its default handling.
 */
package com.galmeto.meshow.fillmoney;

import android.content.DialogInterface;

import com.galmeto.meshow.http.HttpManager;

final class RechargeCancelListener implements DialogInterface.OnClickListener {

	final AlipayActivity activity;

	RechargeCancelListener(AlipayActivity act) {
		this.activity = act;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		HttpManager.getInstance().requestSetRewardRate(
				activity.miRoomId);
	}

}
