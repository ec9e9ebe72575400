/*
 * Dialog button handler that opens the payment-methods screen from the detail activity. The
 * activity class is looked up by name at run time, and if it cannot be loaded the stack trace is
 * printed and nothing opens.
 */
package com.galmeto.meshow.dynamic;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Go to payment methods when user want to charge
 */
final class GotoPaymentListener implements
		DialogInterface.OnClickListener {
	final MessageDetailedImage detailedImage;

	GotoPaymentListener(
			MessageDetailedImage detailedImage) {
		this.detailedImage = detailedImage;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent intent;
		try {
			intent = new Intent(detailedImage,
					Class.forName("com.galmeto.meshow.fillmoney.PaymentMethods"));
			detailedImage.startActivity(intent);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

	}
}
