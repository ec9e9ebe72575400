/*
 * Dialog button listener that asks HttpManager for the online state of the pay screen's room id
 * again. This is the same request the pay screen issues after a successful WeChat payment.
 */
package com.galmeto.meshow.wxapi;

import android.content.DialogInterface;

import com.galmeto.meshow.http.HttpManager;

final class RetryRechargeListener implements DialogInterface.OnClickListener
{
	final WXPayEntryActivity activity;
	
	RetryRechargeListener(WXPayEntryActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

		HttpManager.getInstance().requestOnlineState(activity.miRoomId);
	}

}
