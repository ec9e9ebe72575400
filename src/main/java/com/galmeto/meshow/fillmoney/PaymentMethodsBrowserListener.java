/*
 * Dialog button handler that calls PaymentMethods.startDefaultBrowser and ignores which button was
 * pressed.
 */
package com.galmeto.meshow.fillmoney;

import android.content.DialogInterface;

final class PaymentMethodsBrowserListener implements DialogInterface.OnClickListener {
    final PaymentMethods activity;

    PaymentMethodsBrowserListener(PaymentMethods activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startDefaultBrowser();
    }
}
