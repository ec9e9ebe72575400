/*
 * Rebuilds FillMoney's option list when a pay type is picked. The list is chosen from
 * operatorType, and for type 0 also from the tapped position.
 */
package com.galmeto.meshow.fillmoney;

import android.view.View;
import android.widget.AdapterView;

import com.galmeto.meshow.util.LogUtil;

final class PayTypeItemClickListener implements AdapterView.OnItemClickListener {

	final FillMoney money;

	PayTypeItemClickListener(FillMoney money) {
		this.money = money;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		LogUtil.logInfo("FillMoney", "mSetPayType onItemClick:" + position);
		// With type 0, positions 0 to 2 pick lists 0 to 2. Types 1, 2 and 3 ignore the position
		// and use lists 0, 1 and 2. Any other type does nothing.
		if (money.operatorType == 0) {
			switch (position) {
			case 0:
				money.initOptionList(0);
				break;
			case 1:
				money.initOptionList(1);
				break;
			case 2:
				money.initOptionList(2);
				break;
			}
		} else if (money.operatorType == 1) {
			money.initOptionList(0);
		} else if (money.operatorType == 2) {
			money.initOptionList(1);
		} else if (money.operatorType == 3) {
			money.initOptionList(2);
		}
	}
}
