/*
 * Turns the tapped row of FillMoney2's card list into a card value.
 */
package com.galmeto.meshow.fillmoney;

import android.view.View;
import android.widget.AdapterView;

final class CardMoneyItemClickListener implements AdapterView.OnItemClickListener {

	final FillMoney2 money;

	CardMoneyItemClickListener(FillMoney2 money) {
		this.money = money;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions 0 to 6 give 10, 20, 30, 50, 100, 300 and 500. Any other position leaves
		// mCardMoney unchanged.
		switch (position) {
		case 0:
			money.mCardMoney = 10;
			break;
		case 1:
			money.mCardMoney = 20;
			break;
		case 2:
			money.mCardMoney = 30;
			break;
		case 3:
			money.mCardMoney = 50;
			break;
		case 4:
			money.mCardMoney = 100;
			break;
		case 5:
			money.mCardMoney = 300;
			break;
		case 6:
			money.mCardMoney = 500;
			break;
		}
	}

}
