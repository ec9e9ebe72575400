/*
 * Dialog button handler that only dismisses its dialog; the stored PaymentUnionPay reference is
 * never used.
 */
package com.galmeto.meshow.fillmoney;

import android.content.DialogInterface;

final class UnionPayDismissListener implements DialogInterface.OnClickListener {
    final PaymentUnionPay activity;

    UnionPayDismissListener(PaymentUnionPay activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
