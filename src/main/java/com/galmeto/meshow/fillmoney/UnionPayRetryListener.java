/*
 * Dialog button handler that first dismisses its dialog and then passes the PaymentUnionPay
 * activity to a_2.a.
 */
package com.galmeto.meshow.fillmoney;

import android.content.DialogInterface;

final class UnionPayRetryListener implements DialogInterface.OnClickListener {
    final PaymentUnionPay activity;

    UnionPayRetryListener(PaymentUnionPay activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        com.unionpay.a_2.a(this.activity);
    }
}
