/*
 * Positive button of the insufficient-funds dialog. It starts the payment activity, which it looks
 * up by class name at runtime.
 */
package com.galmeto.meshow.discovery;

import android.content.DialogInterface;
import android.content.Intent;

final class PaymentClickListener implements DialogInterface.OnClickListener {
	
	final DynamicActivity activity;
	PaymentClickListener(DynamicActivity activity)
	{
		super();
		this.activity=activity;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// If the class cannot be found, the stack trace is printed and no screen opens.
		try {
			Intent intent = new Intent(activity,
					Class.forName("com.galmeto.meshow.fillmoney.PaymentMethods"));
			activity.startActivity(intent);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

}
