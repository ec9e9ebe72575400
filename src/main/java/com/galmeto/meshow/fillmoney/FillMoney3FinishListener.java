/*
 * Closes the FillMoney3 screen when its view is clicked and does no other work.
 */
package com.galmeto.meshow.fillmoney;

import android.view.View;

final class FillMoney3FinishListener implements View.OnClickListener {

	final FillMoney3 money;

	FillMoney3FinishListener(FillMoney3 money) {
		super();
		this.money = money;
	}

	@Override
	public void onClick(View v) {
		money.finish();
	}

}
