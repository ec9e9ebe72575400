/*
 * Back handling for FillMoney2: if the mPayMoneyView drop-down is open, a press only closes it. A
 * press with the drop-down closed finishes the screen.
 */
package com.galmeto.meshow.fillmoney;

import android.view.View;

final class FillMoney2BackListener implements View.OnClickListener {

	final FillMoney2 money;

	FillMoney2BackListener(FillMoney2 money) {
		super();
		this.money = money;
	}

	@Override
	public void onClick(View v) {
		if (money.mPayMoneyView.isPopupShowing()) {
			money.mPayMoneyView.dismissDropDown();
		} else {
			money.finish();
		}
	}

}
