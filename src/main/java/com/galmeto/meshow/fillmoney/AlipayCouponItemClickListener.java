/*
 * Applies the coupon picked from the coupon dialog: it closes the dialog, copies the row's
 * rechargeValue and couponId into the activity, then shows the bonus as a percentage.
 */
package com.galmeto.meshow.fillmoney;

import android.view.View;
import android.widget.AdapterView;

import com.galmeto.talk.R;

final class AlipayCouponItemClickListener implements AdapterView.OnItemClickListener {
	final AlipayActivity activity;

	AlipayCouponItemClickListener(AlipayActivity act) {
		this.activity = act;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A click only counts while the dialog is showing.
		if (activity.dialogCoupon != null && activity.dialogCoupon.isShowing()) {
			activity.dialogCoupon.dismiss();
			// Appending an empty string turns the stored row value into text for parseInt, so 10
			// becomes "10".
			int rechargeValue = Integer.parseInt(activity.listItems.get(position).get(
					"rechargeValue") + "");
			int couponId = Integer.parseInt(activity.listItems.get(position)
					.get("couponId") + "");
			activity.couponId = couponId;
			activity.rechargeValue = rechargeValue;
			// A zero rate leaves the label text as it was.
			if (activity.rechargeValue != 0) {
				activity.couponTextValueView.setText(activity
						.getString(R.string.coupon_recharge_string_tips,
								activity.rechargeValue) + "%");
			}
		}
	}

}
