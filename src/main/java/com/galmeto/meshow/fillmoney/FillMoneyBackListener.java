/*
 * Back handling for FillMoney: if the mSetPayType drop-down is open, a press only closes it.
 * Otherwise the screen finishes.
 */
package com.galmeto.meshow.fillmoney;

import android.view.View;

final class FillMoneyBackListener implements View.OnClickListener {

	final FillMoney money;

	FillMoneyBackListener(FillMoney money) {
		this.money = money;
	}

	@Override
	public void onClick(View v) {
		if (money.mSetPayType.isPopupShowing()) {
			money.mSetPayType.dismissDropDown();
		} else {
			money.finish();
		}
	}

}
