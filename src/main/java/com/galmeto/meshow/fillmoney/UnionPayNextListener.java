/*
 * Click handler that forwards a click to PaymentUnionPay.onNext; the clicked view is ignored.
 */
package com.galmeto.meshow.fillmoney;

import android.view.View;

final class UnionPayNextListener implements View.OnClickListener {
    final PaymentUnionPay activity;

    UnionPayNextListener(PaymentUnionPay activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onNext();
    }
}
