/*
 * Starts Alipay payments either through the bound remote pay service or through the SDK's PayTask.
 * pay binds the service if needed and hands the order to an AlipayPayRunnable thread. That thread
 * waits on lock until AlipayServiceConnection stores the binder in service. The paying flag makes
 * a second pay return false until that thread clears it.
 */
package com.galmeto.meshow.fillmoney;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;

import com.alipay.android.app.IAlixPay;
import com.alipay.android.app.IRemoteServiceCallback;
import com.galmeto.meshow.util.LogUtil;

/**
 * 
 * 支付宝支付类。
 * 
 */
public final class AlipayPayer {
    static String TAG = "MobileSecurePayer";
	/**
	 * Monitor shared by AlipayPayRunnable and AlipayServiceConnection for the wait and notify
	 * handshake on service.
	 */
	Integer lock = 0;
	IAlixPay service = null;
	ServiceConnection serviceConnection = new AlipayServiceConnection(this);
	IRemoteServiceCallback callback = new AlipayRemoteCallback(this);
	boolean paying = false;
	Activity activity = null;

	public boolean pay(final String strOrderInfo, final Handler callback,
			Activity activity) {
		// Returns false without starting anything while an earlier pay has not finished.
		if (paying)
			return false;

		paying = true;
		this.activity = activity;
		if (service == null) {
			this.activity.getApplicationContext().bindService(
					new Intent(IAlixPay.class.getName()), serviceConnection,
					Context.BIND_AUTO_CREATE);
		}

		// start a thread to pay and get back the data
		new Thread(new AlipayPayRunnable(this, strOrderInfo, callback)).start();

		return true;
	}

	/**
	 * Runs the order through the SDK on its own thread; it neither checks nor sets paying, so it
	 * can overlap a pay call.
	 */
	public void payWithPayTask(final String orderInfo, final Handler callback, Activity activity) {
		LogUtil.logInfo(TAG, orderInfo);
		new PayTaskThread(this, activity, orderInfo, callback).start();
	}
}
