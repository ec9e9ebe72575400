/*
 * Dialog button handler that ends PaymentUnionPay with RESULT_OK. The result is set before finish
 * so that the calling screen receives it.
 */
package com.galmeto.meshow.fillmoney;

import android.app.Activity;
import android.content.DialogInterface;

final class UnionPayResultListener implements DialogInterface.OnClickListener {
    final PaymentUnionPay activity;

    UnionPayResultListener(PaymentUnionPay activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
