/*
 * Click handler that dismisses the coupon dialog held by the given AlipayActivity and keeps no
 * other state.
 */
package com.galmeto.meshow.fillmoney;

import android.view.View;

final class AlipayCouponCloseListener implements View.OnClickListener {
    final AlipayActivity activity;

    AlipayCouponCloseListener(AlipayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dialogCoupon.dismiss();
    }
}
