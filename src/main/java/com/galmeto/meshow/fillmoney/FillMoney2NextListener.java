/*
 * Forwards a click on its view to FillMoney2.onNext, adding no state of its own.
 */
package com.galmeto.meshow.fillmoney;

import android.view.View;

final class FillMoney2NextListener implements View.OnClickListener {

	final FillMoney2 money;

	FillMoney2NextListener(FillMoney2 money) {
		super();
		this.money = money;
	}

	@Override
	public void onClick(View v) {
		money.onNext();
	}

}
