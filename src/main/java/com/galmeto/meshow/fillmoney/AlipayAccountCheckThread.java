/*
 * Runs the Alipay SDK account check on a worker thread and stores the result in two places: the
 * activity's isAccountIfExist field and the shared UserManager.
 */
package com.galmeto.meshow.fillmoney;

import com.alipay.sdk.app.PayTask;
import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.util.LogUtil;

final class AlipayAccountCheckThread extends Thread {
	final AlipayActivity activity;

	AlipayAccountCheckThread(AlipayActivity act) {
		this.activity = act;
	}

	@Override
	public final void run() {
		// The SDK call runs on this thread, not on the UI thread.
		activity.isAccountIfExist = new PayTask(activity).checkAccountIfExist();
		LogUtil.logDebug(AlipayActivity.TAG, "bChecked1 = "+activity.isAccountIfExist);
		UserManager.getInstance().setAliPayAccountExist(activity.isAccountIfExist);
	}
}
