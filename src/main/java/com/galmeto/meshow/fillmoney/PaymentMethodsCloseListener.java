/*
 * Click handler that finishes the PaymentMethods activity it was given, without setting a result.
 */
package com.galmeto.meshow.fillmoney;

import android.view.View;

final class PaymentMethodsCloseListener implements View.OnClickListener {
    final PaymentMethods activity;

    PaymentMethodsCloseListener(PaymentMethods activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
