/*
 * Dialog button handler that only dismisses the dialog it belongs to; the stored PaymentMethods
 * reference is never used.
 */
package com.galmeto.meshow.fillmoney;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {
    final PaymentMethods activity;

    DialogDismissListener(PaymentMethods activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
