/*
 * When the wait dialog's button is pressed, shows a progress dialog on ChinaUnicomPay and sends
 * requestQuickPayOrder for pay.orderId.
 */
package com.galmeto.meshow.fillmoney;

import android.content.DialogInterface;

import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.talk.R;

final class PayWaitDialogListener implements DialogInterface.OnClickListener {

	final ChinaUnicomPay pay;
	
	PayWaitDialogListener(ChinaUnicomPay pay) {
		super();
		this.pay = pay;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		pay.mProgress = MeshowUtil.showProgressDialog(pay,
				pay.getResources().getString(R.string.kk_paymoney_wait), false);
		// Neither an outside touch nor the back key can dismiss this dialog, so it stays until
		// other code closes it.
		pay.mProgress.setCanceledOnTouchOutside(false);
		pay.mProgress.setCancelable(false);

		ServerTask task = HttpManager.getInstance().requestQuickPayOrder(pay.orderId);
		// A callback is registered with mTaskManager only when a task comes back.
		if (task != null) {
			pay.mTaskManager.addCallback(task);
		}
	}

}
