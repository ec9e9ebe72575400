/*
 * Click handler that finishes the PaymentUnionPay activity it was given, without setting a result.
 */
package com.galmeto.meshow.fillmoney;

import android.view.View;

final class UnionPayCloseListener implements View.OnClickListener {
    final PaymentUnionPay activity;

    UnionPayCloseListener(PaymentUnionPay activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
