/*
 * Closes the ChinaUnicomPay screen when its view is clicked and does nothing else.
 */
package com.galmeto.meshow.fillmoney;

import android.view.View;

final class ChinaUnicomFinishListener implements View.OnClickListener{

	final ChinaUnicomPay pay;
	
	ChinaUnicomFinishListener(ChinaUnicomPay pay) {
		this.pay = pay;
	}
	@Override
	public void onClick(View v) {
		pay.finish();
	}

}
