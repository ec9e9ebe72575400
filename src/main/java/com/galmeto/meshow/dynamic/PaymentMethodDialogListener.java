/*
 * On the dialog's button, opens the payment-method screen, looking the class up by name at run
 * time.
 */
package com.galmeto.meshow.dynamic;

import android.content.DialogInterface;
import android.content.Intent;

final class PaymentMethodDialogListener implements DialogInterface.OnClickListener {
    final UserDynamicList activity;

    PaymentMethodDialogListener(UserDynamicList userDynamicList) {
        activity = userDynamicList;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        try {
			Intent intent = new Intent(activity, Class.forName("com.galmeto.meshow.fillmoney.PaymentMethods"));
			activity.startActivity(intent);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
    }
}
