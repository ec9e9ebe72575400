/*
 * Dialog button handler that asks HttpManager to refresh the online state for the PayecoActivity
 * room id, without closing anything itself.
 */
package com.galmeto.meshow.fillmoney;

import android.content.DialogInterface;

import com.galmeto.meshow.http.HttpManager;

final class PayecoRoomRefreshListener implements DialogInterface.OnClickListener {
    final PayecoActivity activity;

    PayecoRoomRefreshListener(PayecoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        HttpManager.getInstance().requestOnlineState(activity.miRoomId);
    }
}
