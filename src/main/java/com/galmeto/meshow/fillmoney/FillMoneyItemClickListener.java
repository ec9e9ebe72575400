/*
 * Copies the chosen preset into mCustomPayEdit, taking it from the array that matches mPayType.
 * Each array must have an entry for every row position.
 */
package com.galmeto.meshow.fillmoney;

import android.view.View;
import android.widget.AdapterView;

final class FillMoneyItemClickListener implements AdapterView.OnItemClickListener {

	final FillMoney money;

	FillMoneyItemClickListener(FillMoney money) {
		this.money = money;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Focus is cleared before the text is set. A pay type outside 0 to 2 leaves the field
		// unchanged.
		money.mCustomPayEdit.clearFocus();
		if (money.mPayType == 0) {
			money.mCustomPayEdit.setText(money.cmcczStr[position]);
		} else if (money.mPayType == 1) {
			money.mCustomPayEdit.setText(money.unicomStr[position]);
		} else if (money.mPayType == 2) {
			money.mCustomPayEdit.setText(money.dianxinStr[position]);
		}

	}
}
