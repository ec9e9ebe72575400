/*
 * Forwards a click on its view to ChinaUnicomPay.onNext, adding no state of its own.
 */
package com.galmeto.meshow.fillmoney;

import android.view.View;

final class ChinaUnicomNextListener implements View.OnClickListener{

	final ChinaUnicomPay pay;
	
	ChinaUnicomNextListener(ChinaUnicomPay pay) {
		super();
		this.pay = pay;
	}
	@Override
	public void onClick(View v) {
		pay.onNext();
	}

}
