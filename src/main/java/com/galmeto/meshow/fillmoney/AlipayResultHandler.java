/*
 * Handles the result message posted back after an Alipay payment. It pulls the status code out of
 * the result string. On success it either completes the app's own recharge or sends the result to
 * an external game and closes. Other codes lead to a toast, except 6001, which shows nothing. A
 * failure while handling the result shows the raw string; any other failure is only logged.
 */
package com.galmeto.meshow.fillmoney;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.talk.R;

final class AlipayResultHandler extends Handler {

	final AlipayActivity activity;

	AlipayResultHandler(AlipayActivity act) {
		this.activity = act;
	}

	@Override
	public final void handleMessage(Message msg) {
		try {
			// msg.obj must be a String; any other type throws, and the outer catch only logs it.
			String strRet = (String) msg.obj;
			LogUtil.logError(AlipayActivity.TAG, strRet);
			switch (msg.what) {
			case 1: {
				activity.closeProgress();

				try {
					String resultInfo = strRet;

					// The status is the text between "resultStatus={" and the next "};", so
					// "resultStatus={9000};memo=..." gives "9000". If no closing marker follows,
					// resultStatus keeps the marker text and goes down the error path.
					String resultStatus = "resultStatus={";
					int i = resultInfo.indexOf("resultStatus=");
					int j = resultInfo.indexOf("};", i+resultStatus.length());
					if (j>i+resultStatus.length())
						resultStatus = resultInfo.substring(i+resultStatus.length(), j);

					// On success, the Alipay account is fetched first if UserManager has none
					// recorded.
					if (resultStatus.equals("9000")) {
						if (!UserManager.getInstance().hasAliPayAccount()) {
							activity.getAliPayAccount();
						}						
						// An empty msAppid means the app's own recharge: a progress dialog is
						// shown unless the activity is finishing, then requestSetRewardRate is
						// sent for miRoomId.
						if(TextUtils.isEmpty(activity.msAppid))/*米秀的充值*/
						{
							if (!activity.isFinishing()) {
								activity.mProgress = MeshowUtil.showProgressDialog(activity,
										activity.getString(R.string.alipay_is_success_get_meshow_money), true);
								activity.mProgress.setCanceledOnTouchOutside(false);
							}

							HttpManager.getInstance().requestSetRewardRate(
									activity.miRoomId);

						}else{
								
							// When an app id is set, the order belongs to an external game, which
							// is sent its app id and order id before the activity returns
							// RESULT_OK and closes.
							Intent intent = new Intent("game.external.code.pay.result");
							intent.putExtra("kk_appid", activity.msAppid);
							intent.putExtra("params", activity.msOpenOrderId);
							activity.sendBroadcast(intent);
							LogUtil.logInfo(AlipayActivity.TAG, "send result to game.");
							activity.setResult(Activity.RESULT_OK);
							activity.finish();

						}
					} else {
						// A status that is not a number falls back to 6002, which leads to the
						// unknown-error toast. The unparsed marker text above is one such case.
						int errorCode = 6002;
						try {
							errorCode = Integer.valueOf(resultStatus);
						} catch (NumberFormatException e) {
							e.printStackTrace();
							errorCode = 6002;
						}
						LogUtil.logInfo(AlipayActivity.TAG, "errorCode=" + errorCode);
						if (errorCode == 6000)
						{
							MeshowUtil.showToast(activity,
									R.string.alipay_remote_server_failed);
						}
						else if (errorCode == 6001) {
						} else {
							MeshowUtil.showToast(activity,
									R.string.payment_unknown_error);
							LogUtil.logError(AlipayActivity.TAG, "errorCode="
									+ errorCode);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					// If the result cannot be handled, the raw result string itself is shown to
					// the user.
					MeshowUtil.showToast(activity, strRet);
				}
				break;
			} default: {
				break;
			}
			}
			// The base Handler still runs for every message, after the switch.
			super.handleMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
