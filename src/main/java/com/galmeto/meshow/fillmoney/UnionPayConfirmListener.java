/*
 * Dialog button handler that asks HttpManager for the online state keyed by the activity's
 * orderId, then shows the activity's progress dialog, in that order.
 */
package com.galmeto.meshow.fillmoney;

import android.content.DialogInterface;

import com.galmeto.meshow.http.HttpManager;
import com.galmeto.talk.R;

final class UnionPayConfirmListener implements DialogInterface.OnClickListener {
    final PaymentUnionPay activity;

    UnionPayConfirmListener(PaymentUnionPay activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        HttpManager.getInstance().requestOnlineState(activity.orderId);
        activity.showProgressDialog(R.string.unionpay_is_success_get_meshow_money);
    }
}
