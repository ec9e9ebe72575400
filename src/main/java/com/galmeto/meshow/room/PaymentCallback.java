/*
 * Deferred action for the payment branch of RoomUtil.handleUrlAction. On a true result it opens
 * the payment-methods screen, found by class name at run time, and passes the room id.
 */
package com.galmeto.meshow.room;

import android.app.Activity;
import android.content.Intent;

import com.galmeto.meshow.room.mode.ResultCallback;

final class PaymentCallback implements ResultCallback {
	final Activity activity;
	final long roomId;

	PaymentCallback(Activity activity, long roomId) {
		this.activity = activity;
		this.roomId = roomId;
	}

	@Override
	public final void onResult(boolean isBasePage) {
		if(isBasePage) {
			try {
				Class<?> PaymentMethodsClass = Class.forName("com.galmeto.meshow.fillmoney.PaymentMethods");
				Intent intent = new Intent(activity, PaymentMethodsClass);
				intent.putExtra("PaymentMethods.roomid", roomId);
				activity.startActivity(intent);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
	}
}
