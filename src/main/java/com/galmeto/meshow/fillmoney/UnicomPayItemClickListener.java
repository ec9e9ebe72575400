/*
 * Sets the ChinaUnicomPay price, together with its matching vacCode and customCode, from the
 * tapped row.
 */
package com.galmeto.meshow.fillmoney;

import android.view.View;
import android.widget.AdapterView;

final class UnicomPayItemClickListener implements AdapterView.OnItemClickListener{

	final ChinaUnicomPay pay;
	
	UnicomPayItemClickListener(ChinaUnicomPay pay) {
		this.pay = pay;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Rows 0 to 3 set miPayMoney to 1, 2, 5 and 10, each with its own pair of codes. Any other
		// row leaves all three fields as they were.
		switch (position) {
		case 0:
			pay.miPayMoney = 1;
			pay.vacCode = "130609005847";
			pay.customCode = "90644470720121108111501977500001";
			break;
		case 1:
			pay.miPayMoney = 2;
			pay.vacCode = "130609005848";
			pay.customCode = "90644470720121108111501977500002";
			break;
		case 2:
			pay.miPayMoney = 5;
			pay.vacCode = "130609005849";
			pay.customCode = "90644470720121108111501977500003";
			break;
		case 3:
			pay.miPayMoney = 10;
			pay.vacCode = "130609005850";
			pay.customCode = "90644470720121108111501977500004";
			break;
		}
	}

}
