/*
 * Applies a price picked from the menu: shows it in priceView, parses the number before the unit
 * suffix and sends it to the server with a wait dialog, then closes priceMenu.
 */
package com.galmeto.meshow.main.more;

import android.view.View;
import android.widget.TextView;

import com.galmeto.meshow.http.HttpManager;
import com.galmeto.talk.R;

final class PriceItemClickListener implements View.OnClickListener {

	final One2OneSetActivity activity;

	PriceItemClickListener(One2OneSetActivity activity) {this.activity = activity;}

	@Override
	public final void onClick(View v) {
		TextView textView = (TextView) v;
		if (textView != null) {
			String price = textView.getText().toString();
			activity.priceView.setText(price);
			// The text must be digits followed by the price unit string, so "50" plus the unit
			// parses to 50, and text without the unit makes substring throw.
			int priceInt = Integer.parseInt(
					price.substring(0, price.lastIndexOf(activity.getString(R.string.kk_one2one_priceunit))));

			activity.showWaitDialog();
			HttpManager.getInstance().requestSetOtoPrice(activity.userId, priceInt);
		}
		activity.priceMenu.dismiss();
	}
}
