/*
 * A dialog button listener for ChinaUnicomPay that takes no action of its own; it keeps a
 * reference to the screen but does nothing with it.
 */
package com.galmeto.meshow.fillmoney;

import android.content.DialogInterface;

final class EmptyDialogClickListener implements DialogInterface.OnClickListener {

	final ChinaUnicomPay pay;
	
	EmptyDialogClickListener(ChinaUnicomPay pay) {
		super();
		this.pay = pay;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Nothing to do; the dialog just closes.
	}

}
