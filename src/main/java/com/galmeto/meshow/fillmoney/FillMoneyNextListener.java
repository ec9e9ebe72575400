/*
 * Forwards a click on its view to FillMoney.onNext and does no other work.
 */
package com.galmeto.meshow.fillmoney;

import android.view.View;

final class FillMoneyNextListener implements View.OnClickListener {

	final FillMoney money;

	FillMoneyNextListener(FillMoney money) {
		this.money = money;
	}

	@Override
	public void onClick(View v) {
		money.onNext();
	}

}
