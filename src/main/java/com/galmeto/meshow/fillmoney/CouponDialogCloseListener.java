/*
 * Click handler that dismisses the PaymentMethods coupon dialog and changes nothing else.
 */
package com.galmeto.meshow.fillmoney;

import android.view.View;

final class CouponDialogCloseListener implements View.OnClickListener {
    final PaymentMethods activity;

    CouponDialogCloseListener(PaymentMethods activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dialogCoupon.dismiss();
    }
}
