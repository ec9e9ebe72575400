/*
 * Dialog button handler for PayecoActivity that does nothing on click and keeps no state of its
 * own.
 */
package com.galmeto.meshow.fillmoney;

import android.content.DialogInterface;

final class PayecoEmptyDialogListener implements DialogInterface.OnClickListener {
    final PayecoActivity activity;

    PayecoEmptyDialogListener(PayecoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Do nothing
    }
}
