/*
 * Takes the result callback from the Unicom payment library for ChinaUnicomPay. On success, the
 * app's own recharge gets a progress dialog that cannot be dismissed and a quick-pay order
 * request. When an external app id is set, the game is sent its result instead, and the screen
 * closes with RESULT_OK. Any other retCode is only logged.
 */
package com.galmeto.meshow.fillmoney;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.talk.R;
import com.unicom.dcLoader.Utils;

public final class UnicomPayResultListener implements Utils.UnipayPayResultListener {

	final ChinaUnicomPay pay;

	public UnicomPayResultListener(ChinaUnicomPay pay) {
		this.pay = pay;
	}

	/**
	 * Handles the end of a Unicom payment: code 1 completes the order,
	 * code 2 shows retMsg to the user.
	 */
	@Override
	public void PayResult(String payCode, int retCode, int retFlag,
			String retMsg) {
		LogUtil.logInfo(ChinaUnicomPay.TAG,
				"paycode = " + payCode + " flag = " + retCode
						+ " flag2 = " + retFlag + " error = " + retMsg);
		switch (retCode) {

		case 1:
			// As with the Alipay result, an empty msAppid marks the app's own recharge rather than
			// a game order.
			if(TextUtils.isEmpty(pay.msAppid))/*米秀的充值*/
			{
				pay.mProgress = MeshowUtil.showProgressDialog(pay,
						pay.getResources().getString(R.string.kk_paymoney_wait), false);
				pay.mProgress.setCanceledOnTouchOutside(false);
				pay.mProgress.setCancelable(false);
				
				ServerTask task = HttpManager.getInstance().requestQuickPayOrder(pay.orderId);
				// A callback is registered with mTaskManager only when a task comes back.
				if (task != null) {
					pay.mTaskManager.addCallback(task);
				}
			}else{						// 游戏平台充值结果
				
				// The game receives its own app id and order id in the broadcast.
				Intent intent = new Intent("game.external.code.pay.result");
				intent.putExtra("kk_appid", pay.msAppid);
				intent.putExtra("params", pay.msOpenOrderId);
				pay.sendBroadcast(intent);
				LogUtil.logInfo(ChinaUnicomPay.TAG, "send result to game.");
				pay.setResult(Activity.RESULT_OK);
				pay.finish();
			
			}
			break;
		// retMsg from the library is shown to the user as it is.
		case 2:
			MeshowUtil.showToast(pay, retMsg);
			break;
		}

	}

}
