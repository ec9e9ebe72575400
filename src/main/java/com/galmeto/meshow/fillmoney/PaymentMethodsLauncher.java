/*
 * Leaves the Alipay screen for PaymentMethods, carrying over the coupon, the external app's order
 * and the game details, then finishes the current activity.
 */
package com.galmeto.meshow.fillmoney;

import android.content.Intent;
import android.view.View;

final class PaymentMethodsLauncher implements View.OnClickListener {

	final AlipayActivity activity;

	PaymentMethodsLauncher(AlipayActivity act) {
		this.activity = act;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity, PaymentMethods.class);
		intent.putExtra("couponId", activity.couponId);
		intent.putExtra("rechargeValue", activity.rechargeValue);
		intent.putExtra("kk_appid", activity.msAppid);
		intent.putExtra("kk_orderId", activity.msOpenOrderId);
		intent.putExtra("otherfillmoney", 1);
		intent.putExtra("game_amount", activity.miGameAmount);
		intent.putExtra("game_info", activity.msGameInfo);
		// finish() runs after startActivity, so the Alipay screen is not kept behind
		// PaymentMethods.
		activity.startActivity(intent);
		activity.finish();
	}

}
